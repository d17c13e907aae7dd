/*
 * Coordinates the four layer drawers for a map position and zoom. draw skips work when the grid
 * bounding box and zoom match the last call; otherwise drawLines either resets every drawer below
 * the first zoom breakpoint or draws the grid for the visible box. After that it hands the middle
 * box found among those lines to the bull's-eye, middle square and middle drawers. A locked
 * position, when present, replaces the given position. A callback is told once each time the grid
 * goes from hidden to drawn.
 */
package com.fenrera.mapgridoverlay.drawers;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.fenrera.mapgridoverlay.MapWrapper;
import com.fenrera.mapgridoverlay.MiddleBoxProviderImpl;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.GridConfiguration;
import com.fenrera.mapgridoverlay.data.GridLine;
import com.fenrera.mapgridoverlay.providers.GridAnalyticsCallback;
import com.fenrera.mapgridoverlay.providers.GridLinesProvider;
import com.fenrera.mapgridoverlay.providers.LockedPositionProvider;
import com.fenrera.mapgridoverlay.providers.ProjectionProvider;

import java.util.List;

public class MapDrawer {

    /**
     * Cache for draw: the last bounding box and zoom that led to a redraw.
     */
    private Box previousDrawnBoundingBox;
    private float zoom;

    /**
     * True while the grid is shown; lets onGridDrawn fire only on the transition from hidden to
     * shown.
     */
    private boolean isGridDrawn = false;

    @NonNull
    private final Drawer gridDrawer;
    @NonNull
    private final Drawer bullsEyeDrawer;
    @NonNull
    private final Drawer middleDrawer;
    @NonNull
    private final Drawer middleSquareDrawer;
    @NonNull
    private final GridConfiguration centerConfiguration;
    @NonNull
    private final GridLinesProvider gridLinesProvider;
    @NonNull
    private final LockedPositionProvider lockedPositionProvider;
    @NonNull
    private final MiddleBoxProviderImpl middleBoxProvider;
    @NonNull
    private final MapWrapper mapWrapper;

    private GridAnalyticsCallback callback;

    public MapDrawer(final ProjectionProvider googleMap,
                     @NonNull GridLinesProvider gridLinesProvider,
                     @NonNull LockedPositionProvider lockedPositionProvider,
                     @NonNull GridConfiguration centerConfiguration,
                     @NonNull Drawer bullsEyeDrawer,
                     @NonNull Drawer gridDrawer,
                     @NonNull Drawer middleDrawer,
                     @NonNull Drawer middleSquareDrawer,
                     final @NonNull MapWrapper mapWrapper) {
        this.mapWrapper = mapWrapper;
        this.gridDrawer = gridDrawer;
        this.bullsEyeDrawer = bullsEyeDrawer;
        this.centerConfiguration = centerConfiguration;
        this.lockedPositionProvider = lockedPositionProvider;
        this.gridLinesProvider = gridLinesProvider;
        this.middleDrawer = middleDrawer;
        this.middleSquareDrawer = middleSquareDrawer;

        // The middle box provider is built here from the same grid line provider and projection,
        // so all layers are computed from one line source.
        middleBoxProvider = new MiddleBoxProviderImpl(gridLinesProvider, googleMap);

        // Runs in the constructor, so every passed drawer is reset or restyled before the first
        // draw.
        setupPolylines();
    }

    private void setupPolylines() {
        middleDrawer.reset();
        update();
    }

    /**
     * Restyles all four layers; call it when map appearance changes, since draw does not recolour
     * existing lines.
     */
    public void update() {
        gridDrawer.update();
        bullsEyeDrawer.update();
        middleDrawer.update();
        middleSquareDrawer.update();
    }

    public void draw(@NonNull LatLng current, float currentZoom) {
        Box boundingBox = gridLinesProvider.getBoundingBox(current);

        // Only the south-west corner and zoom are compared. A null bounding box never matches, so
        // every call with a null box redraws.
        if (boundingBox != null &&
                previousDrawnBoundingBox != null &&
                previousDrawnBoundingBox.sw.latitude == boundingBox.sw.latitude &&
                previousDrawnBoundingBox.sw.longitude == boundingBox.sw.longitude &&
                zoom == currentZoom) {
            return;
        }

        // The cache is updated before drawing, and drawLines receives the stored zoom, which
        // equals currentZoom here.
        previousDrawnBoundingBox = boundingBox;
        zoom = currentZoom;

        drawLines(current, zoom);
    }

    /**
     * Draws without checking or updating the cache, so a following draw with the cached box and
     * zoom is still skipped.
     */
    public void forceDrawGridOnMap(LatLng current, float zoom) {
        drawLines(current, zoom);
    }

    /**
     * Clears every layer without touching isGridDrawn or the draw cache.
     */
    public void reset() {
        gridDrawer.reset();
        middleDrawer.reset();
        bullsEyeDrawer.reset();
        middleSquareDrawer.reset();
    }

    private void drawLines(LatLng current, float currentZoomLevel) {
        // Example: with zoomBreakpoint1 at 14, a zoom of 13.5 clears every layer and marks the
        // grid hidden, so onGridDrawn fires again once the zoom reaches 14.
        if (currentZoomLevel < centerConfiguration.zoomLevels.zoomBreakpoint1) {
            reset();
            isGridDrawn = false;
        } else {

            if (!isGridDrawn) {
                isGridDrawn = true;
                if (callback != null) {
                    callback.onGridDrawn();
                }
            }

            // A locked position overrides the given one both for the visible box and for picking
            // the middle box.
            if (lockedPositionProvider.getLockedPosition() != null) {
                current = lockedPositionProvider.getLockedPosition();
            }

            Box visibleBox = middleBoxProvider.getVisibleBox(current);
            gridDrawer.draw(visibleBox);

            // Lines are fetched again for the same box that gridDrawer used, so the middle box
            // comes from the grid that is shown.
            List<GridLine> lines = middleBoxProvider.getLinesFor(visibleBox);
            Box middleBox = middleBoxProvider.getMiddleBox(current, lines);

            // With no middle box, the three middle layers keep whatever they last showed.
            if (middleBox != null) {
                if (mapWrapper.isOverlayVisible()) {
                    bullsEyeDrawer.draw(middleBox);
                } else {
                    bullsEyeDrawer.reset();
                }

                if (mapWrapper.isMiddleVisible()) {
                    middleSquareDrawer.draw(middleBox);
                } else {
                    middleSquareDrawer.reset();
                }

                // Drawn without a visibility check here; MiddleDrawerImpl checks the overlay flag
                // itself.
                middleDrawer.draw(middleBox);
            }

        }
    }

    /**
     * Returns this so the call can be chained after construction; a null callback disables the
     * notification.
     */
    public MapDrawer setCallback(GridAnalyticsCallback callback) {
        this.callback = callback;
        return this;
    }
}
