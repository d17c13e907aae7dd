/*
 * One straight grid segment between two coordinates, which GridDrawerImpl turns into its own
 * two-point polyline.
 */
package com.fenrera.mapgridoverlay.data;

import com.google.android.gms.maps.model.LatLng;

public class GridLine {
    public final LatLng startPos;
    public final LatLng endPos;

    public GridLine(LatLng startPos, LatLng endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }
}
