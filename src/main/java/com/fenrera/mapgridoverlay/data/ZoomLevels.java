/*
 * Holds zoom thresholds and an overlay level for the grid; MapDrawer compares the map zoom with
 * zoomBreakpoint1 and clears every drawer while the zoom is below it.
 */
package com.fenrera.mapgridoverlay.data;

public class ZoomLevels {
    public final float zoomBreakpoint1;
    public final float zoomBreakpoint2;
    public final float zoomBreakpoint3;
    public final float overlayLevel;

    public ZoomLevels(float zoomBreakpoint1, float zoomBreakpoint2, float zoomBreakpoint3, float overlayLevel) {
        this.zoomBreakpoint1 = zoomBreakpoint1;
        this.zoomBreakpoint2 = zoomBreakpoint2;
        this.zoomBreakpoint3 = zoomBreakpoint3;
        this.overlayLevel = overlayLevel;
    }
}
