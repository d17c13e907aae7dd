/*
 * Abstraction over a map projection that exposes only its visible region.
 */
package com.fenrera.mapgridoverlay.providers;

public interface MapProjection {
    MapVisibleRegion getVisibleRegion();
}
