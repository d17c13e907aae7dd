/*
 * Two-step contract: getBoundingBox turns a camera position into a box, or null when none applies,
 * and getGridLines returns the lines inside a given box.
 */
package com.fenrera.mapgridoverlay.providers;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.GridLine;

import java.util.List;

public interface GridLinesProvider {
    List<GridLine> getGridLines(Box boundingBox);

    @Nullable
    Box getBoundingBox(LatLng cameraPosition);
}
