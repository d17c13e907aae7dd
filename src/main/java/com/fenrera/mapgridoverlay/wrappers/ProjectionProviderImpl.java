/*
 * Adapts a GoogleMap to ProjectionProvider: each getProjection call reads the map's current
 * projection and wraps it in a MapProjectionWrapper.
 */
package com.fenrera.mapgridoverlay.wrappers;

import com.google.android.gms.maps.GoogleMap;
import com.fenrera.mapgridoverlay.providers.ProjectionProvider;

/**
 * Exposes {@link GoogleMap} projection using a custom {@link ProjectionProvider}
 */
public class ProjectionProviderImpl implements ProjectionProvider {
    private final GoogleMap map;

    public ProjectionProviderImpl(GoogleMap map) {
        this.map = map;
    }

    @Override
    public MapProjectionWrapper getProjection() {
        // The Maps projection is a snapshot, so callers should fetch again after the camera moves.
        return new MapProjectionWrapper(map.getProjection());
    }
}
