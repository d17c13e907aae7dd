/*
 * Forwards a scale factor to a ResizableLayout only when the factor lies strictly between the
 * minimum font size, read once at construction, and a maximum refreshed by computeNewMaxFontSize.
 */
package com.elnevia.movabletagview.resizable;

import com.elnevia.movabletagview.ResizableLayout;

public class ViewScaler {

    private final ResizableLayout movedView;
    private float minFontSize;
    /**
     * Stays 0 until computeNewMaxFontSize runs, so applyScale does nothing before then.
     */
    private float maxFontSize;


    public ViewScaler(ResizableLayout movedView) {
        this.movedView = movedView;
        minFontSize = movedView.getMinimumFontSize();
    }

    public void applyScale(float scaleFactor) {
        if (scaleFactor > minFontSize && scaleFactor < maxFontSize) {
            movedView.applyScale(scaleFactor);
        }
    }

    public void computeNewMaxFontSize() {
        // Compute maximum allowed scale/font for the current string
        maxFontSize = movedView.getMaxFontSize();
    }

    public float getResizableLayoutCurrentFontSize() {
        return movedView.getCurrentFontSize();
    }
}
