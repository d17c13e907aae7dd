/*
 * Turns each pinch step into a font size, the current size times the detector's scale factor, and
 * passes it to the scaler.
 */
package com.elnevia.movabletagview.editmode;

import android.view.ScaleGestureDetector;

import com.elnevia.movabletagview.resizable.ViewScaler;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

    private ViewScaler viewScaler;

    ScaleListener(ViewScaler viewScaler){
        this.viewScaler = viewScaler;
    }
    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        final float currentFontSize = this.viewScaler.getResizableLayoutCurrentFontSize();
        // Example: a size of 20 with a factor of 1.1 gives 22.
        final float newFontSize = currentFontSize * detector.getScaleFactor();

        this.viewScaler.applyScale(newFontSize);

        return true;
    }
}
