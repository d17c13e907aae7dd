package com.elnevia.photos.android;

/**
 * Separate from the Google Maps callback. MapReady calls it once its drawers are built.
 */
public interface OnMapReadyCallback {
    /**
     * Fires when map is done loading
     */
    void onMapReady();
}
