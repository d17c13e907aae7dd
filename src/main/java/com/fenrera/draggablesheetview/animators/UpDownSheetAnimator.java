/*
 * Slides a sheet container between the top and bottom of its RelativeLayout parent by driving a
 * MarginAlterator. The boolean overload animates the alterator's margin from its current value to
 * 0 when following the top, or to the parent height otherwise, and applies each frame. The int
 * overload converts a y distance to parent height minus that distance and applies it at once
 * through setOtherMargin.
 */
package com.fenrera.draggablesheetview.animators;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrera.draggablesheetview.marginalterators.MarginAlterator;

public class UpDownSheetAnimator extends AbstractViewAnimation {

    private static final String TAG = UpDownSheetAnimator.class.getSimpleName();
    /**
     * Read when each animator is created, so changing it affects only later animations.
     */
    private int duration = 100;
    private final MarginAlterator containerMarginAlterator;

    public UpDownSheetAnimator(RelativeLayout parent, View view, MarginAlterator containerMarginAlterator) {
        super(parent, view);
        this.containerMarginAlterator = containerMarginAlterator;
    }

    @Override
    public void animateVertically(boolean shouldFollowTop) {
        final int viewHeight = parent.getHeight();
        ValueAnimator verticalMarginAnimator;

        // Unlike the control animator, the margin value itself is animated here, not parent height
        // minus it. Example: margin 400 in a parent 1000 high moves to 0 or to 1000.
        if (shouldFollowTop) {
            verticalMarginAnimator = ValueAnimator
                    .ofInt(containerMarginAlterator.getMargin(), 0)
                    .setDuration(duration);
        } else {
            verticalMarginAnimator = ValueAnimator
                    .ofInt(containerMarginAlterator.getMargin(), viewHeight)
                    .setDuration(duration);
        }
        verticalMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame rewrites the same params object and reapplies it so the new margins
                // take effect on screen.
                final RelativeLayout.LayoutParams newParams = containerMarginAlterator.
                        setMargin((int) valueAnimator.getAnimatedValue());
                view.setLayoutParams(newParams);
            }
        });
        verticalMarginAnimator.start();
    }

    @Override
    public void animateVertically(int yDist) {
        Log.d(TAG, "MoveTo : " + yDist);
        // Example: parent height 1000 and yDist 250 pass 750 to setOtherMargin.
        final int viewHeight = parent.getHeight();
        final RelativeLayout.LayoutParams newParams = containerMarginAlterator.setOtherMargin(viewHeight - yDist);
        view.setLayoutParams(newParams);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
