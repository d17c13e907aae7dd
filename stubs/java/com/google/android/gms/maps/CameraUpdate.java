// Stand-in for Google Play services' maps CameraUpdate: turns one camera into the next.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current);
}
