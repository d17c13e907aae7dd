/*
 * Draws the sheet's handle as a colored bar that holds two stacked content slots, one for the
 * closed state and one for the opened state. touchFeedback plays the press and release visuals. It
 * animates the corner radius, the side margins, the background color and a cross-fade between the
 * slots, all over one duration. The setters store shape and color settings and repaint the
 * background in its closed look. A single GradientDrawable is shared by the setters and the
 * animators, which change it in place. Margin changes are written into the view's own
 * RelativeLayout.LayoutParams, so the view needs a RelativeLayout parent.
 */
package com.fenrera.draggablesheetview;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class ControlView extends RelativeLayout {


    /**
     * Holds the opened-state content; it starts fully transparent and only touchFeedback fades it
     * in.
     */
    private RelativeLayout openedView;
    /**
     * Holds the closed-state content; it is added after openedView, so it draws on top of it.
     */
    private RelativeLayout closedView;
    private int closedColor;
    private int openedColor;
    private GradientDrawable gradientDrawable;
    /**
     * Animation length in milliseconds for every animator in touchFeedback; DraggableSheetView
     * sets it from its animation speed.
     */
    private int duration = 100;
    private int margin = 100;
    /**
     * Corner radius of the closed look; a press animates it down to 0 and a release animates it
     * back up.
     */
    private int corners = 7;
    private boolean isTopDown = false;


    public ControlView(Context context) {
        super(context);
        init();

    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so the layout's root params are dropped and must be set on
        // the next line.
        RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.sheet_control_view_layout, null);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootView);

        gradientDrawable = new GradientDrawable();
        closedView = new RelativeLayout(getContext());
        closedView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        openedView = new RelativeLayout(getContext());
        openedView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        openedView.setAlpha(0);
        setBackground(gradientDrawable);
        // Neither slot has positioning rules, so they overlap and the later-added closedView draws
        // above openedView.
        rootView.addView(openedView);
        rootView.addView(closedView);
    }


    /**
     * Pressed (true) moves corners from corners to 0, margins from margin to 0 and color from
     * closedColor to openedColor, and fades openedView in while closedView fades out; released
     * runs each step the other way. For example, with margin 100, halfway through a press each
     * side margin is about 50.
     */
    void touchFeedback(final boolean buttonPressed) {

        // Read once and then changed on every margin update; the cast needs a RelativeLayout
        // parent.
        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        // The cross-fade runs for duration, like the other three.
        final ValueAnimator transition = ValueAnimator.ofFloat(0, 1).setDuration(duration);

        final ValueAnimator cornerAnimator;
        final ValueAnimator marginAnimator;
        final ObjectAnimator colorAnimator;

        if (buttonPressed) {
            cornerAnimator = ValueAnimator.ofInt(corners, 0).setDuration(duration);
            marginAnimator = ValueAnimator.ofInt(margin, 0).setDuration(duration);
            // The "color" property makes ObjectAnimator call GradientDrawable.setColor, and
            // ArgbEvaluator blends each channel separately so the colors mix smoothly.
            colorAnimator = ObjectAnimator.ofObject(gradientDrawable, "color", new ArgbEvaluator(), closedColor, openedColor)
                    .setDuration(duration);
        } else {
            cornerAnimator = ValueAnimator.ofInt(0, corners).setDuration(duration);
            marginAnimator = ValueAnimator.ofInt(0, margin).setDuration(duration);
            colorAnimator = ObjectAnimator.ofObject(gradientDrawable, "color", new ArgbEvaluator(), openedColor, closedColor)
                    .setDuration(duration);
        }

        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.leftMargin = (int) valueAnimator.getAnimatedValue();
                layoutParams.rightMargin = (int) valueAnimator.getAnimatedValue();

                // Setting the params again is what triggers a new layout, so the changed margins
                // reach the screen.
                ControlView.this.setLayoutParams(layoutParams);
            }
        });

        cornerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setBackgroundCorners((int) valueAnimator.getAnimatedValue());
            }
        });

        transition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();

                if (buttonPressed) {
                    openedView.setAlpha(value);
                    closedView.setAlpha(1 - value);
                } else {
                    openedView.setAlpha(1 - value);
                    closedView.setAlpha(value);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators share one duration and start together, so they finish on the same
        // frame.
        animatorSet.playTogether(colorAnimator,
                marginAnimator,
                cornerAnimator, transition);
        animatorSet.start();
    }

    public void setMargin(int margin) {
        this.margin = margin;
        LayoutParams params = (LayoutParams) getLayoutParams();

        params.leftMargin = margin;
        params.rightMargin = margin;

        setLayoutParams(params);
        setBackground();
    }

    public void setCorners(int corners) {
        this.corners = corners;
        setBackground();
    }

    /**
     * Repaints with closedColor whatever the current state is, so a setter called while opened
     * shows the closed color until the next animation.
     */
    private void setBackground() {
        gradientDrawable.setColor(closedColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackgroundCorners(corners);
        setBackground(gradientDrawable);
    }

    /**
     * Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left; top-down rounds
     * only the bottom two corners, otherwise only the top two.
     */
    private void setBackgroundCorners(int value) {
        if (isTopDown)
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, value, value, value, value});
        else
            gradientDrawable.setCornerRadii(new float[]{value, value, value, value, 0, 0, 0, 0});
    }

    public void setTopDown(boolean topDown) {
        this.isTopDown = topDown;
        setBackground();
    }

    public void setClosedColor(int closedColor) {
        this.closedColor = closedColor;
        setBackground();
    }

    public void setOpenedColor(int openedColor) {
        this.openedColor = openedColor;
        setBackground();
    }

    /**
     * Removes earlier content first, so the slot holds at most one child, stretched to full width.
     */
    public void addControlOpenView(View view) {
        openedView.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        openedView.addView(view);
    }

    public void addControlClosedView(View view) {
        closedView.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        closedView.addView(view);
    }

    /**
     * Applies only to touchFeedback calls made after this; running animations keep their old
     * length.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
