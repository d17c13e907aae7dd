package com.fenrera.mapgridoverlay;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.GridLine;

import java.util.List;

/**
 * Supplies the grid boxes and lines the overlay draws around the camera.
 */
public interface MiddleBoxProvider {
    /**
     * @return middle floor
     */
    Box getMiddleBox(final LatLng middlePoint, final List<GridLine> lines);

    /**
     * return all lines for specified area
     *
     * @return all lines covering visible floor
     */
    List<GridLine> getLinesFor(final Box box);

    /**
     * @return floor meant to be visible - is HUGE
     */
    @NonNull
    Box getVisibleBox(final LatLng realCenter);
}
