/*
 * Handles touches while edit mode is off. Pinches with two or more pointers scale the font in the
 * same way as in edit mode. A single finger that goes down inside the view starts a move and arms
 * a one-shot timer. If that finger stays within MINIMUM_DISTANCE_TO_MOVE of its start for
 * LONG_PRESSTIME milliseconds, the timer turns edit mode on through the handler. Moving farther,
 * lifting the finger, or a cancel stops the timer, and a down outside the view leaves moving
 * false, so the moves of that gesture are ignored.
 */
package com.elnevia.movabletagview.editmode;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;

import com.elnevia.movabletagview.resizable.TouchPoint;
import com.elnevia.movabletagview.resizable.ViewMover;
import com.elnevia.movabletagview.resizable.ViewScaler;

import java.util.Timer;
import java.util.TimerTask;

class PreviewPictureNormalTouchListener implements View.OnTouchListener {

    private static final String TAG = PreviewPictureNormalTouchListener.class.getSimpleName();
    private TouchPoint initialPoint;
    private boolean moving;
    private int mActivePointerId;
    private VelocityTracker mVelocityTracker = null;
    /**
     * Starts as a real Timer so the first cancel() on a down, move or up never meets null.
     */
    private Timer timer = new Timer();
    private final ScaleGestureDetector mScaleDetector;
    private final Handler handler;
    private final EditModeHandler editModeHandler;
    private final ViewMover viewMover;
    private final ViewScaler viewScaler;

    private static final int VELOCITY_UNITS = 1000;

    PreviewPictureNormalTouchListener(final Context context, final ViewMover viewMover, final ViewScaler viewScaler, final EditModeHandler editModeHandler) {
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener(viewScaler));
        this.editModeHandler = editModeHandler;
        this.viewMover = viewMover;
        this.viewScaler = viewScaler;
        // The no-argument Handler binds to the looper of the thread that builds the listener, so
        // tasks posted from the Timer thread run back on that thread.
        this.handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getActionMasked();
        float x;
        float y;
        final int pointerIndex;
        if (ev.getPointerCount() > 1) { //Scale
            mScaleDetector.onTouchEvent(ev);
            // With initialPoint cleared, later single-finger moves skip the distance check, so
            // they cannot cancel the timer.
            initialPoint = null;
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    viewScaler.computeNewMaxFontSize();
                    break;
                }
            }
        } else {

            switch (action) {
                case MotionEvent.ACTION_DOWN: {

                    if (mVelocityTracker == null) {
                        // Retrieve a new VelocityTracker object to watch the velocity of a motion.
                        mVelocityTracker = VelocityTracker.obtain();
                    } else {
                        // Reset the velocity tracker back to its initial state.
                        mVelocityTracker.clear();
                    }
                    // Add a user's movement to the tracker.
                    mVelocityTracker.addMovement(ev);
                    pointerIndex = ev.getActionIndex();
                    x = ev.getX(pointerIndex);
                    y = ev.getY(pointerIndex);

                    // Coordinates are cut to int for the hit test; only a press inside the view
                    // arms moving and the long-press timer.
                    if (viewMover.isViewContains((int) x, (int) y)) {
                        moving = true;
                        viewMover.setLastTouch(x, y);
                        mActivePointerId = ev.getPointerId(0);
                        this.initialPoint = new TouchPoint(x, y);
                        // Each press needs a new Timer, because scheduling on a cancelled Timer
                        // throws IllegalStateException. The old one is cancelled so its thread ends.
                        timer.cancel();
                        timer = new Timer();
                        // One-shot task after LONG_PRESSTIME milliseconds; it runs on the Timer's
                        // own thread, not the UI thread.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The edit-mode change updates the layout's corners, so it is
                                // posted to the handler instead of running on the Timer thread.
                                handler.post(new Runnable() {
                                    public void run() {
                                        editModeHandler.setEditMode(true);
                                    }
                                });
                            }
                        }, PreviewPictureTouchListener.LONG_PRESSTIME);
                    } else {
                        moving = false;
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    pointerIndex = ev.findPointerIndex(mActivePointerId);

                    // Both checks are needed: a valid pointer and a down that started inside the
                    // view.
                    if (pointerIndex > -1 && moving) {
                        if (mVelocityTracker == null) {
                            // Retrieve a new VelocityTracker object to watch the velocity of a motion.
                            mVelocityTracker = VelocityTracker.obtain();
                        }
                        // Add a user's movement to the tracker.
                        mVelocityTracker.addMovement(ev);
                        mVelocityTracker.computeCurrentVelocity(VELOCITY_UNITS);

                        x = ev.getX(pointerIndex);
                        y = ev.getY(pointerIndex);
                        viewMover.moveView(x, y);
                        viewMover.setLastTouch(x, y);
                        if (initialPoint != null) {
                            TouchPoint newPoint = new TouchPoint(x, y);
                            Log.d(TAG, "Distance between points: " + initialPoint.distanceBetween(newPoint));
                            // Strictly greater: a distance of 80 cancels the long press and 75 or
                            // 50 do not. Once cancelled, the timer stays off for this gesture even
                            // if the finger comes back.
                            if (initialPoint.distanceBetween(newPoint) > PreviewPictureTouchListener.MINIMUM_DISTANCE_TO_MOVE) {
                                timer.cancel();
                            }
                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Reset so that stray moves are ignored and no pending long press can fire
                    // after the finger lifts.
                    mActivePointerId = -1;
                    initialPoint = null;
                    timer.cancel();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = -1;
                    initialPoint = null;
                    timer.cancel();
                    break;
                }

            }
        }
        // Returning true consumes every event, so this listener keeps getting the rest of each
        // gesture and the view's own onTouchEvent does not run.
        return true;
    }

}
