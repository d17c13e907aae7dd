/*
 * Animates a view inside a RelativeLayout toward a target position and size. Each frame scales the
 * top and left margins from zero up to the target values, blends the width and height between
 * their starting and target sizes, and then asks for a new layout.
 */
package com.elnevia.photos.android.preview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class ShowPreviewAnimation extends Animation {

    /**
     * Target margins in pixels; they are reached at interpolatedTime 1.
     */
    private final int targetLeft;
    private final int targetTop;
    private final int targetWidth;
    private final int targetHeight;
    private final int mStartWidth;
    private final int mStartHeight;
    private final View view;

    ShowPreviewAnimation(View view, int targetLeft, int targetTop, int targetWidth, int targetHeight) {
        this.view = view;
        this.targetLeft = targetLeft;
        this.targetTop = targetTop;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        // The start size is read when the animation is built, so the view must already be laid
        // out, or the width and height will be 0.
        this.mStartWidth = view.getWidth();
        this.mStartHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The cast only succeeds when the view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Margins grow from 0 and not from the view's current margins, so an existing offset jumps
        // to 0 on the first frame.
        params.topMargin = (int) (targetTop * interpolatedTime);
        params.leftMargin = (int) (targetLeft * interpolatedTime);
        // For example, a start width of 100, a target of 300 and a time of 0.5 give 100 +
        // (int)(200 * 0.5) = 200.
        params.width = mStartWidth + (int) (((targetWidth - mStartWidth) * interpolatedTime));
        params.height = mStartHeight + (int) (((targetHeight - mStartHeight) * interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
