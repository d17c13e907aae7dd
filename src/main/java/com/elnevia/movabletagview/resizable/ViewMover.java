/*
 * Drags a ResizableLayout inside a bounding Area by moving its top and left margins. moveView adds
 * the offset between the new touch point and the inherited last-touch coordinates to the view's
 * current position. It then clamps the result to the area and writes it back as layout params.
 */
package com.elnevia.movabletagview.resizable;

import android.widget.RelativeLayout;

import com.elnevia.movabletagview.Area;
import com.elnevia.movabletagview.ResizableLayout;

public class ViewMover extends ViewTransformer {

    private final ResizableLayout movedView;
    private final Area movableArea;

    public ViewMover(ResizableLayout movedView, Area movableArea) {
        super(movedView);
        this.movedView = movedView;
        this.movableArea = movableArea;
    }

    public void moveView(float x, float y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) movedView.getLayoutParams();

        // Move the view vertically
        int newTop = movedView.getTop() + (int) (y - mLastTouchY);
        int newBottom = newTop + movedView.getHeight();

        // Move the view horizontally
        int newLeft = movedView.getLeft() + (int) (x - mLastTouchX);
        int newRight = newLeft + movedView.getWidth();

        // Check for out of bounds
        if (newTop < movableArea.top) {
            newTop = movableArea.top;
        } else if (newBottom > movableArea.top + movableArea.height) {
            // Overflow at the top is checked first. Example: with area top 100, height 500 and a
            // view 80 tall dropped at top 550, the view ends at 100 + 500 - 80 = 520, flush with
            // the area bottom.
            newTop = movableArea.top + movableArea.height - movedView.getHeight();
        }

        if (newLeft < movableArea.left) {
            newLeft = movableArea.left;
        } else if (newRight > movableArea.left + movableArea.width ) {
            newLeft = movableArea.left + movableArea.width - movedView.getWidth();
        }

        params.setMargins(newLeft, newTop, 0, 0);
        // Width and height are pinned to the current size so that changing the margins cannot
        // stretch or shrink the view.
        params.width = movedView.getWidth();
        params.height = movedView.getHeight();
        movedView.setLayoutParams(params);
        movedView.invalidate();
    }

}
