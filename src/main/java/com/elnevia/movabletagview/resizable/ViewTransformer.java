package com.elnevia.movabletagview.resizable;

import android.view.View;

/**
 * Base of the label's mover and resizer: it keeps the last touch and tells where a touch falls
 * on the view, in its parent's coordinates.
 */
public abstract class ViewTransformer {

    /**
     * Half the width, in dp, of the band along the left and right edges that resizes.
     */
    private static final int EDGE_BAND_DP = 16;

    private final View view;
    protected float mLastTouchX;
    protected float mLastTouchY;

    ViewTransformer(View view) {
        this.view = view;
    }

    public void setLastTouch(float x, float y) {
        mLastTouchX = x;
        mLastTouchY = y;
    }

    /**
     * A touch within the view's height and within the band around its left or right edge.
     */
    public boolean isMargin(int x, int y, int density) {
        int band = EDGE_BAND_DP * density;
        return y >= view.getTop() && y <= view.getBottom()
                && (Math.abs(x - view.getLeft()) <= band || Math.abs(x - view.getRight()) <= band);
    }

    public boolean isViewContains(int x, int y) {
        return x >= view.getLeft() && x <= view.getRight() && y >= view.getTop() && y <= view.getBottom();
    }
}
