/*
 * Four corner coordinates of the visible map area: near is the screen bottom, far is the top.
 */
package com.fenrera.mapgridoverlay.providers;

import com.google.android.gms.maps.model.LatLng;

public interface MapVisibleRegion {

    LatLng getNearLeft();

    LatLng getNearRight();

    LatLng getFarLeft();

    LatLng getFarRight();
}
