/*
 * Computes map areas for the grid overlay from two injected providers, keeping no state between
 * calls. getVisibleBox takes the projection's four visible corners and grows their bounding box
 * outward by each corner's distance from the center. getLinesFor delegates to the
 * GridLinesProvider. getMiddleBox builds a Box from the provider's bounding box and the spacing of
 * the given grid lines.
 */
package com.fenrera.mapgridoverlay;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.GridLine;
import com.fenrera.mapgridoverlay.providers.GridLinesProvider;
import com.fenrera.mapgridoverlay.providers.MapProjection;
import com.fenrera.mapgridoverlay.providers.MapVisibleRegion;
import com.fenrera.mapgridoverlay.providers.ProjectionProvider;

import java.util.List;

public class MiddleBoxProviderImpl implements MiddleBoxProvider {

    private final GridLinesProvider gridLinesProvider;
    private final ProjectionProvider projectionProvider;

    public MiddleBoxProviderImpl(final GridLinesProvider gridLinesProvider,
                                 final ProjectionProvider projectionProvider) {
        this.gridLinesProvider = gridLinesProvider;
        this.projectionProvider = projectionProvider;
    }

    @Override
    public Box getMiddleBox(final LatLng realCenter, final List<GridLine> lines) {
        Box middleBox = null;

        final Box boundingBox = gridLinesProvider.getBoundingBox(realCenter);

        // Returns null when the provider has no bounding box or fewer than four lines are given.
        // The first two lines give a latitude step and the last two give a longitude step.
        if (boundingBox != null && lines.size() >= 4) {
            double deltaLat = getDeltaLatitude(lines.get(1).startPos, lines.get(0).startPos);
            double deltaLng = getDeltaLongitude(lines.get(lines.size() - 2).startPos, lines.get(lines.size() - 1).startPos);

            // The first corner is the bounding box's north-east shifted west by one longitude
            // step; the second LatLng holds the two step sizes as computed.
            middleBox = new Box(new LatLng(boundingBox.ne.latitude, boundingBox.ne.longitude - deltaLng),
                    new LatLng(deltaLat, deltaLng));
        }
        return middleBox;
    }

    @Override
    public List<GridLine> getLinesFor(final Box box) {
        return gridLinesProvider.getGridLines(box);
    }

    @NonNull
    @Override
    public Box getVisibleBox(final LatLng realCenter) {

        final MapProjection projection = projectionProvider.getProjection();
        MapVisibleRegion visibleRegion = projection.getVisibleRegion();
        // Infinite starting values let the first corner set all four bounds.
        double minLat = Double.POSITIVE_INFINITY;
        double minLng = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double maxLng = Double.NEGATIVE_INFINITY;

        // Taking min and max over all four corners covers a rotated or tilted camera, whose
        // visible region is not aligned to latitude and longitude.
        for (LatLng latLng : new LatLng[]{visibleRegion.getNearLeft(),
                visibleRegion.getNearRight(),
                visibleRegion.getFarLeft(),
                visibleRegion.getFarRight()}) {
            minLat = Math.min(minLat, latLng.latitude);
            minLng = Math.min(minLng, latLng.longitude);
            maxLat = Math.max(maxLat, latLng.latitude);
            maxLng = Math.max(maxLng, latLng.longitude);
        }

        // Ensure that the box is always bigger than the visible region.
        LatLng southWest = new LatLng(minLat, minLng);
        // Example: center (10, 20) and south-west (8, 17) give (6, 14), doubling the corner's
        // distance from the center. LatLng clamps latitude to ±90 and wraps longitude, which
        // limits this near the poles or the 180th meridian.
        southWest = new LatLng(southWest.latitude - getDeltaLatitude(realCenter, southWest),
                southWest.longitude - getDeltaLongitude(realCenter, southWest));

        LatLng northEast = new LatLng(maxLat, maxLng);
        // Example: center (10, 20) and north-east (12, 23) give (14, 26).
        northEast = new LatLng(northEast.latitude + getDeltaLatitude(realCenter, northEast),
                northEast.longitude + getDeltaLongitude(realCenter, northEast));

        return new Box(southWest, northEast);
    }

    /**
     * Absolute difference, so argument order does not matter; the helper serves both box corners
     * and grid line spacing.
     */
    private double getDeltaLongitude(final LatLng center, final LatLng southWest) {
        return Math.abs(southWest.longitude - center.longitude);
    }

    private double getDeltaLatitude(final LatLng center, final LatLng southWest) {
        return Math.abs(southWest.latitude - center.latitude);
    }
}
