// Stand-in for Google Play services' maps UiSettings: which map controls are on. No control is
// drawn, so none is kept.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
