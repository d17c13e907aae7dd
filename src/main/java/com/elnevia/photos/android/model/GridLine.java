/*
 * Converts grid-line segments from the com.elnevia.model form into this package's GridLine. Each
 * segment's start and end lat/lng pairs are copied into new LatLng objects, and createGridLines
 * applies that conversion to a whole list.
 */
package com.elnevia.photos.android.model;

import java.util.ArrayList;
import java.util.List;

public class GridLine {
    private LatLng startPos;

    private LatLng endPos;

    public LatLng getStartPos() {
        return startPos;
    }

    public void setStartPos(LatLng startPos) {
        this.startPos = startPos;
    }

    public LatLng getEndPos() {
        return endPos;
    }

    public void setEndPos(LatLng endPos) {
        this.endPos = endPos;
    }

    private static GridLine createGridLine(com.elnevia.model.GridLine w3wGridLine) {
        GridLine gridLine = new GridLine();
        gridLine.setStartPos(new LatLng(w3wGridLine.start.lat, w3wGridLine.start.lng));
        gridLine.setEndPos(new LatLng(w3wGridLine.end.lat, w3wGridLine.end.lng));
        return gridLine;
    }

    /**
     * Output keeps input order, one line per element. An empty list yields an empty list, and a
     * null list or null element throws NullPointerException.
     */
    public static List<GridLine> createGridLines(List<com.elnevia.model.GridLine> w3wGridLines) {
        List<GridLine> gridLines = new ArrayList<>();
        for(com.elnevia.model.GridLine w3wGridLine : w3wGridLines) {
            gridLines.add(createGridLine(w3wGridLine));
        }
        return gridLines;
    }
}
