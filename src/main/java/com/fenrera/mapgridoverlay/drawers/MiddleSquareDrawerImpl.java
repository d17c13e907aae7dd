/*
 * Outlines and lightly fills the middle box with one polygon that is created in the constructor
 * and reused. draw rebuilds its ring when the wrapper says the middle is visible and otherwise
 * collapses it. update sets the stroke colour by map type.
 */
package com.fenrera.mapgridoverlay.drawers;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.fenrera.mapgridoverlay.MapWrapper;
import com.fenrera.mapgridoverlay.data.Box;

import java.util.ArrayList;
import java.util.List;

public class MiddleSquareDrawerImpl implements Drawer {
    final MapWrapper mapWrapper;
    private Polygon mMiddleLines;


    public MiddleSquareDrawerImpl(@NonNull MapWrapper mapWrapper) {
        this.mapWrapper = mapWrapper;
        setupPolyline();
    }

    @Override
    public void draw(Box middleBox) {
        drawMiddle(middleBox);
    }

    @Override
    public void update() {
        // White stroke by default; the normal map type switches it to black. The colour is set
        // only here, so it changes on update calls only.
        int lineR = 255, lineG = 255, lineB = 255;
        if (mapWrapper.isMapNormal()) {
            lineR = lineG = lineB = 0;
        }
        mMiddleLines.setStrokeColor(Color.argb(255, lineR, lineG, lineB));
    }

    @Override
    public void reset() {
        // A single point at (0, 0) collapses the polygon instead of removing it, so draw can reuse
        // it.
        List<LatLng> empty = new ArrayList<>();
        empty.add(new LatLng(0, 0));
        mMiddleLines.setPoints(empty);
    }

    private void setupPolyline() {
        mMiddleLines = mapWrapper.createPolygon(true);
    }

    private void drawMiddle(Box middleBox) {
        ArrayList<LatLng> points = new ArrayList<>();

        // ne is used as extents from sw. Example: sw (10, 20), ne (0.5, 0.5) gives (10, 20), (9.5,
        // 20), (9.5, 20.5), (10, 20.5), back to (10, 20).
        if (mapWrapper.isMiddleVisible()) {
            points.add(new LatLng(middleBox.sw.latitude - (middleBox.ne.latitude * 0), middleBox.sw.longitude + (middleBox.ne.longitude * 0)));
            points.add(new LatLng(middleBox.sw.latitude - (middleBox.ne.latitude * 1), middleBox.sw.longitude + (middleBox.ne.longitude * 0)));
            points.add(new LatLng(middleBox.sw.latitude - (middleBox.ne.latitude * 1), middleBox.sw.longitude + (middleBox.ne.longitude * 1)));
            points.add(new LatLng(middleBox.sw.latitude - (middleBox.ne.latitude * 0), middleBox.sw.longitude + (middleBox.ne.longitude * 1)));
            // The last point repeats the first to close the ring.
            points.add(new LatLng(middleBox.sw.latitude - (middleBox.ne.latitude * 0), middleBox.sw.longitude + (middleBox.ne.longitude * 0)));

            // Black fill at alpha 25 of 255, about 10% opacity, set again on every draw.
            mMiddleLines.setFillColor(Color.argb(25, 0, 0, 0));
            mMiddleLines.setPoints(points);
        } else {
            // MapDrawer already calls reset when the middle is hidden; this branch keeps draw
            // correct when it is called directly.
            reset();
        }
    }
}
