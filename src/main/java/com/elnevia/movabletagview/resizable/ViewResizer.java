/*
 * Stretches a ResizableLayout horizontally while keeping it inside an Area. resizeView picks the
 * edge nearest the initial touch x and turns the horizontal offset from the inherited last-touch x
 * into a width change. The change is applied only when the view stays wider than its content and
 * inside the area, and the height is never set here.
 */
package com.elnevia.movabletagview.resizable;

import android.util.Log;
import android.widget.RelativeLayout;

import com.elnevia.movabletagview.Area;
import com.elnevia.movabletagview.ResizableLayout;

public class ViewResizer extends ViewTransformer {

    private static final String TAG = ViewResizer.class.getSimpleName();

    private final ResizableLayout movedView;
    private final Area movableArea;


    public ViewResizer(ResizableLayout view, Area movableArea) {
        super(view);
        this.movedView = view;
        this.movableArea = movableArea;
    }

    public void resizeView(float x, TouchPoint initialPos) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) movedView.getLayoutParams();

        // Without an initial touch point the edge to move cannot be chosen, so the layout is left
        // unchanged.
        if (initialPos == null) {
            return;
        }

        int diffX = (int)(x - mLastTouchX);

        // Resize the view horizontally
        if ( Math.abs(initialPos.x - movedView.getLeft()) < Math.abs(initialPos.x - movedView.getRight())) {
            // Left side should be moved
            int newLeftMargin = params.leftMargin + diffX;
            // The margin and the width move in opposite directions, so the right edge stays put.
            // Example: margin 50, width 200 and diffX -20 give margin 30 and width 220.
            int newWidth = movedView.getWidth() - diffX;
            if ( movedView.getContentWidth() < newWidth ) {

                // Check if new left Margin is not out of bounds
                if ( newLeftMargin > movableArea.left ) {
                    params.width = newWidth;
                    params.setMargins(newLeftMargin, params.topMargin, 0, 0);
                }

                // When the change is rejected, this logs the unchanged width from params.
                Log.d(TAG, "New margin: " + newLeftMargin + " new width: " + params.width);
            }
        } else {
            // Right side should be moved
            int newWidth = movedView.getWidth() + diffX;
            if (movedView.getContentWidth() < newWidth ) {
                // Check for out of bounds
                if (params.leftMargin + newWidth < movableArea.left + movableArea.width) {
                    // The left margin is not touched here, so only the right edge moves.
                    params.width = newWidth;
                }
            }
        }

        // Apply changes
        movedView.setLayoutParams(params);
        movedView.invalidate();
    }

}
