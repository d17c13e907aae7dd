package com.fenrera.mapgridoverlay.wrappers;

import com.google.android.gms.maps.Projection;
import com.fenrera.mapgridoverlay.providers.MapProjection;

/**
 * Wrapper exposing selected values of {@link com.google.android.gms.maps.Projection}
 * using our own internal types/interfaces
 */
public class MapProjectionWrapper implements MapProjection {
    private final Projection projection;

    /**
     * Package-private, so only code in the wrappers package can construct it.
     */
    MapProjectionWrapper(Projection projection) {
        this.projection = projection;
    }

    /**
     * Builds a new wrapper per call, narrowing the return type to VisibleRegionWrapper.
     */
    @Override
    public VisibleRegionWrapper getVisibleRegion() {
        return new VisibleRegionWrapper(projection.getVisibleRegion());
    }
}
