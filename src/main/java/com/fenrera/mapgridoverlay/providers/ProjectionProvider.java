/*
 * Source of a MapProjection, so callers need not depend on GoogleMap directly.
 */
package com.fenrera.mapgridoverlay.providers;

public interface ProjectionProvider {
    MapProjection getProjection();
}
