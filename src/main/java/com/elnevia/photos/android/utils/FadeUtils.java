/*
 * Fades a view between fully opaque and fully clear over FADE_DURATION milliseconds, giving the
 * caller's listener the start and end.
 */
package com.elnevia.photos.android.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeUtils {

    private static final long FADE_DURATION = 300L;

    public void fadeOut(View view, Animation.AnimationListener listener, boolean animate) {
        fade(view, 1f, 0f, listener, animate);
    }

    public void fadeIn(View view, Animation.AnimationListener listener, boolean animate) {
        fade(view, 0f, 1f, listener, animate);
    }

    /**
     * Without animation the listener hears the start and the end at once.
     */
    private void fade(View view, float from, float to, Animation.AnimationListener listener, boolean animate) {
        if (animate) {
            // An AlphaAnimation changes only the drawing while it runs and leaves the view's own
            // alpha as it was.
            Animation animation = new AlphaAnimation(from, to);
            animation.setDuration(FADE_DURATION);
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
