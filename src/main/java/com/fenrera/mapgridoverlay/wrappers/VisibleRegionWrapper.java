/*
 * Read-only adapter from the Maps VisibleRegion to MapVisibleRegion, where each getter returns the
 * matching corner field of the wrapped region with no copying or conversion, so callers get the
 * same LatLng instances.
 */
package com.fenrera.mapgridoverlay.wrappers;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.fenrera.mapgridoverlay.providers.MapVisibleRegion;

/**
 * Wrapper exposing selected values of {@link VisibleRegion}
 * using our own internal types/interfaces
 */
public class VisibleRegionWrapper implements MapVisibleRegion {
    private final VisibleRegion visibleRegion;

    VisibleRegionWrapper(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    @Override
    public LatLng getNearLeft() {
        // Under tilt or rotation the four corners form a trapezoid, not an axis-aligned box.
        return visibleRegion.nearLeft;
    }

    @Override
    public LatLng getNearRight() {
        return visibleRegion.nearRight;
    }

    @Override
    public LatLng getFarLeft() {
        return visibleRegion.farLeft;
    }

    @Override
    public LatLng getFarRight() {
        return visibleRegion.farRight;
    }
}
