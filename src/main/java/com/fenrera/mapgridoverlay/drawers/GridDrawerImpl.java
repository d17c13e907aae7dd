/*
 * Splits the lines that MiddleBoxProvider returns for a box into two runs and draws each line as
 * its own Polyline from the MapWrapper. draw finds where the first run ends, points one pooled
 * polyline at each line and empties leftover pooled polylines. update only recolours the existing
 * polylines. reset empties them and keeps them for later draws.
 */
package com.fenrera.mapgridoverlay.drawers;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.fenrera.mapgridoverlay.MapWrapper;
import com.fenrera.mapgridoverlay.MiddleBoxProvider;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.GridLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one Polyline per grid line and reuses it across draws, creating new ones only when more
 * lines are needed and emptying those that a draw with fewer lines leaves over.
 */
public class GridDrawerImpl implements Drawer {
    private final MapWrapper mapWrapper;
    @NonNull
    private final MiddleBoxProvider middleBoxProvider;
    /**
     * Pools indexed by line position within each run; they only grow, so polyline count stays at
     * the largest grid drawn so far.
     */
    private List<Polyline> mLatLines = new ArrayList<>();
    private List<Polyline> mLngLines = new ArrayList<>();

    public GridDrawerImpl(MapWrapper mapWrapper, @NonNull MiddleBoxProvider middleBoxProvider) {
        this.mapWrapper = mapWrapper;
        this.middleBoxProvider = middleBoxProvider;
    }

    @Override
    public void draw(Box box) {
        // The line order decides how the loops below split the list, so the provider must return
        // the first run before the second.
        List<GridLine> lines = middleBoxProvider.getLinesFor(box);
        ArrayList<LatLng> latPoints = new ArrayList<>();
        ArrayList<LatLng> lngPoints = new ArrayList<>();

        // Last endpoint placed; it carries over from the first loop into the second and drives
        // both the split test and the endpoint order.
        LatLng previousValue = null;
        int lngIndex = 0;
        for (int i = 0; i < lines.size(); i++) {
            latPoints.clear();
            GridLine line = lines.get(i);
            LatLng v1 = new LatLng(line.startPos.latitude, line.startPos.longitude);
            LatLng v2 = new LatLng(line.endPos.latitude, line.endPos.longitude);

            // A start latitude below the last endpoint marks the first line of the second run; it
            // is not drawn here. Example: (10,0)->(10,5), (11,0)->(11,5), (12,0)->(12,5), then
            // (10,0)->(12,0): 10 < 12, so lngIndex becomes 3.
            if(previousValue != null && v1.latitude < previousValue.latitude) {
                lngIndex = i;
                break;
            }

            // When this line ends at the same longitude as the last endpoint, its ends are
            // swapped; in the example above the second line is stored as (11,5),(11,0) and the
            // third goes back to start-to-end order.
            if (previousValue == null || line.endPos.longitude != previousValue.longitude) {
                latPoints.add(v1);
                latPoints.add(v2);

                previousValue = v2;
            } else {
                latPoints.add(v2);
                latPoints.add(v1);
                previousValue = v1;
            }

            Polyline polyline;
            // Reuse the pooled polyline at this index; otherwise create one, colour it once, and
            // add it to the pool.
            if (i < mLatLines.size()) {
                polyline = mLatLines.get(i);
            } else {
                polyline = mapWrapper.createPolyline(null);
                mapWrapper.setColorFor(polyline);
                mLatLines.add(polyline);
            }
            polyline.setPoints(latPoints);
        }

        // If the first loop never broke, lngIndex is still 0 and this loop walks the whole list
        // again.
        for (int i = lngIndex; i < lines.size(); i++) {
            lngPoints.clear();
            GridLine line = lines.get(i);
            LatLng v1 = new LatLng(line.startPos.latitude, line.startPos.longitude);
            LatLng v2 = new LatLng(line.endPos.latitude, line.endPos.longitude);

            // Same swapping rule as above, but on latitude, comparing against whatever endpoint
            // the previous line left.
            if (previousValue == null || line.endPos.latitude != previousValue.latitude) {
                lngPoints.add(v1);
                lngPoints.add(v2);

                previousValue = v2;
            } else {
                lngPoints.add(v2);
                lngPoints.add(v1);
                previousValue = v1;
            }

            Polyline polyline;
            // The pool index is relative to the start of this run, so the first line of the run
            // uses slot 0.
            if (i - lngIndex < mLngLines.size()) {
                polyline = mLngLines.get(i - lngIndex);
            } else {
                polyline = mapWrapper.createPolyline(null);
                mapWrapper.setColorFor(polyline);
                mLngLines.add(polyline);
            }
            polyline.setPoints(lngPoints);
        }

        // Polylines kept from an earlier grid with more lines are emptied, as reset does.
        for (int i = lngIndex; i < mLatLines.size(); i++) {
            mLatLines.get(i).setPoints(new ArrayList<LatLng>());
        }
        // Example: 4 lines in this run with 6 pooled polylines empties slots 4 and 5.
        for (int i = lines.size() - lngIndex; i < mLngLines.size(); i++) {
            mLngLines.get(i).setPoints(new ArrayList<LatLng>());
        }
    }

    @Override
    public void update() {
        for (Polyline polyline : mLatLines) {
            mapWrapper.setColorFor(polyline);
        }

        for (Polyline polyline : mLngLines) {
            mapWrapper.setColorFor(polyline);
        }
    }

    @Override
    public void reset() {
        for (Polyline polyline : mLatLines) {
            polyline.setPoints(new ArrayList<LatLng>());
        }

        for (Polyline polyline : mLngLines) {
            polyline.setPoints(new ArrayList<LatLng>());
        }
    }
}
