/*
 * Holds the two corner coordinates that drawers are given as the area to draw.
 */
package com.fenrera.mapgridoverlay.data;

import com.google.android.gms.maps.model.LatLng;

public class Box {
    public final LatLng sw;
    public final LatLng ne;

    public Box(LatLng sw, LatLng ne) {
        this.sw = sw;
        this.ne = ne;
    }
}
