// Stand-in for Google Play services' Api: names a service a client can be built for.
package com.google.android.gms.common.api;

public final class Api {
}
