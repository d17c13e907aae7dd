/*
 * Adapts the app's SDK to the map grid overlay's GridLinesProvider. Each request converts overlay
 * coordinates into the app's LatLng model, asks the SDK for grid lines or a bounding box, and
 * converts the answer back into overlay types built on Google Maps LatLng. The only state is the
 * SDK reference given at construction.
 */
package com.elnevia.photos.android.camera;

import android.support.annotation.NonNull;

import com.elnevia.photos.android.model.BoundingBox;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.sdk.SdkInterface;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.GridLine;
import com.fenrera.mapgridoverlay.providers.GridLinesProvider;

import java.util.ArrayList;
import java.util.List;

public class GridLinesSdkWrapper implements GridLinesProvider {

    private final SdkInterface sdk;

    public GridLinesSdkWrapper(@NonNull final SdkInterface sdk) {
        this.sdk = sdk;
    }

    @Override
    public List<GridLine> getGridLines(Box box) {
        List<GridLine> result = new ArrayList<>();
        // The box's south-west corner is passed first and its north-east corner second.
        List<com.elnevia.photos.android.model.GridLine> lines = sdk.gridLines(
                        new LatLng(box.sw.latitude, box.sw.longitude),
                        new LatLng(box.ne.latitude, box.ne.longitude));
        // A null list from the SDK yields an empty list rather than null, so callers can iterate
        // the result directly.
        if (lines != null) {
            for (com.elnevia.photos.android.model.GridLine line : lines) {
                result.add(transform(line));
            }
        }
        return result;
    }

    private List<GridLine> getMapGridOverlayGridlines(List<com.elnevia.photos.android.model.GridLine> grid)
    {
        List<GridLine> gridLines;
        if (grid != null && !grid.isEmpty()) {
            gridLines = new ArrayList<>();
            for (com.elnevia.photos.android.model.GridLine gridLine : grid) {
                final GridLine gridLineMapGridOverlay = new GridLine(
                                new com.google.android.gms.maps.model.LatLng(gridLine.getStartPos().getLat(), gridLine.getStartPos().getLng()),
                                new com.google.android.gms.maps.model.LatLng(gridLine.getEndPos().getLat(), gridLine.getEndPos().getLng()));

                gridLines.add(gridLineMapGridOverlay);
            }
        } else {
            gridLines = new ArrayList<>();
        }

        return gridLines;
    }

    @Override
    public Box getBoundingBox(com.google.android.gms.maps.model.LatLng currentPosition) {
        BoundingBox box = sdk.boundingBox(new LatLng(
                        currentPosition.latitude, currentPosition.longitude));
        // A null box from the SDK is passed on as null, so the overlay receives null when the SDK
        // has no box for that position.
        return box == null ? null : new Box(
                        transform(box.getSw()), transform(box.getNe()));
    }

    /**
     * Copies latitude and longitude field by field; a null position throws NullPointerException
     * here.
     */
    private com.google.android.gms.maps.model.LatLng transform(LatLng position) {
        return new com.google.android.gms.maps.model.LatLng(position.getLat(),
                        position.getLng());
    }

    /**
     * Converts one SDK grid line by converting its start and end positions with the LatLng
     * overload above.
     */
    private GridLine transform(com.elnevia.photos.android.model.GridLine line) {
        return new GridLine(transform(line.getStartPos()), transform(line.getEndPos()));
    }
}
