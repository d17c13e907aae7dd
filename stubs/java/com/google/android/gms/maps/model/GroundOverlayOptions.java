// Stand-in for Google Play services' maps GroundOverlayOptions: the image of a new overlay; its
// place is set from bounds later.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor image;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width) {
        return this;
    }
}
