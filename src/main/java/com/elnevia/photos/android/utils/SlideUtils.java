/*
 * Moves a view in or out with the slide_up or hide_slide_down animation resource, passing the
 * caller's listener through.
 */
package com.elnevia.photos.android.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnevia.photos.android.R;

public class SlideUtils {

    public void slideUp(Context context, View view, Animation.AnimationListener listener, boolean animate) {
        slide(context, view, R.anim.slide_up, listener, animate);
    }

    public void slideDown(Context context, View view, Animation.AnimationListener listener, boolean animate) {
        slide(context, view, R.anim.hide_slide_down, listener, animate);
    }

    /**
     * Without animation the listener hears the start and the end at once.
     */
    private void slide(Context context, View view, int animationId, Animation.AnimationListener listener, boolean animate) {
        if (animate) {
            // A fresh Animation is loaded from resources on each call, hence the Context; it moves
            // only the drawing, not the view's layout position.
            Animation animation = AnimationUtils.loadAnimation(context, animationId);
            animation.setAnimationListener(listener);
            view.startAnimation(animation);
        } else {
            // Here the listener gets null for the animation, and the listener itself must not be
            // null.
            listener.onAnimationStart(null);
            listener.onAnimationEnd(null);
        }
    }
}
