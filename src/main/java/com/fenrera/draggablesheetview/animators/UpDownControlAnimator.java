/*
 * Moves a control view up and down inside a RelativeLayout parent by rewriting its margins through
 * a MarginAlterator. animateVertically(boolean) runs a ValueAnimator from the current position to
 * one of two ends and applies each frame's value through setMargin. animateVertically(int) applies
 * a position at once through setOtherMargin. While pinned, both overloads do nothing.
 */
package com.fenrera.draggablesheetview.animators;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrera.draggablesheetview.marginalterators.MarginAlterator;

public class UpDownControlAnimator extends AbstractViewAnimation {

    private static final String TAG = UpDownSheetAnimator.class.getSimpleName();
    private final MarginAlterator marginAlterator;
    /**
     * Read only when the animated overload builds its animator, so a later setDuration does not
     * change an animation already running.
     */
    private int duration = 100;
    private boolean isPinned = false;

    public UpDownControlAnimator(final RelativeLayout parent, final View view, MarginAlterator marginAlterator) {
        super(parent, view);
        this.marginAlterator = marginAlterator;
    }

    @Override
    public void animateVertically(boolean shouldFollowTop) {
        if (!isPinned) {
            final int viewHeight = parent.getHeight();
            ValueAnimator verticalMarginAnimator;

            // The start value is parent height minus getMargin(). Example: parent 1000 and
            // getMargin 300 give 700. Without following the top it animates to 0; following the
            // top it animates to 1000 minus the view height, e.g. 900 for a view 100 high.
            if (!shouldFollowTop) {
                verticalMarginAnimator = ValueAnimator
                        .ofInt(viewHeight - marginAlterator.getMargin(), 0)
                        .setDuration(duration);
            } else {
                verticalMarginAnimator = ValueAnimator
                        .ofInt(viewHeight - marginAlterator.getMargin(), viewHeight - view.getHeight())
                        .setDuration(duration);
            }
            verticalMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // setMargin mutates and returns the view's params; passing them back through
                    // setLayoutParams makes the view lay out again on every frame.
                    final RelativeLayout.LayoutParams layoutParams = marginAlterator
                            .setMargin((int) valueAnimator.getAnimatedValue());
                    view.setLayoutParams(layoutParams);
                }
            });
            verticalMarginAnimator.start();
        }
    }

    @Override
    public void animateVertically(int yDist) {
        if (!isPinned) {
            Log.d(TAG, "MoveTo : " + yDist);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // alters the view's own layout params in place
            marginAlterator.setOtherMargin(yDist);
            view.setLayoutParams(layoutParams);
        }
    }

    public void setPinned(final boolean pinned) {
        isPinned = pinned;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

}
