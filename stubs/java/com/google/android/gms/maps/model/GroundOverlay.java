// Stand-in for Google Play services' maps GroundOverlay: keeps its image, bounds and visibility.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private boolean visible = true;

    public GroundOverlay(GroundOverlayOptions options) {
        this.image = options.image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
