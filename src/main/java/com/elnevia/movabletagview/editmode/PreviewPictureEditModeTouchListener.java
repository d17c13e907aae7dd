/*
 * Handles touches while edit mode is on. Two or more pointers go to the scale detector, which
 * changes the font size through ScaleListener, and each new pointer that lands makes the scaler
 * recompute its maximum font size. With one pointer, the down event decides once whether the
 * gesture resizes (touch in the margin band) or moves the view. Move events then feed the chosen
 * resizer or mover, and each one keeps the last touch point for its next step. A tap that is
 * shorter than LONG_PRESSTIME and moves less than MINIMUM_DISTANCE_TO_MOVE turns edit mode off
 * again.
 */
package com.elnevia.movabletagview.editmode;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;

import com.elnevia.movabletagview.resizable.TouchPoint;
import com.elnevia.movabletagview.resizable.ViewMover;
import com.elnevia.movabletagview.resizable.ViewResizer;
import com.elnevia.movabletagview.resizable.ViewScaler;

class PreviewPictureEditModeTouchListener implements View.OnTouchListener {

    private static final String TAG = PreviewPictureEditModeTouchListener.class.getSimpleName();
    private TouchPoint initialPoint;
    private TouchPoint initialInsideViewPoint;
    private long startPressTime;
    private int mActivePointerId;
    private boolean resizing;
    private VelocityTracker mVelocityTracker = null;
    private static final int VELOCITY_UNITS = 1000;
    private final ScaleGestureDetector mScaleDetector;
    private final EditModeHandler editModeHandler;
    private final ViewResizer viewResizer;
    private ViewMover viewMover;
    private ViewScaler viewScaler;
    private int density;

    public PreviewPictureEditModeTouchListener(
            final Context context,
            final EditModeHandler editModeHandler,
            final ViewResizer viewResizer,
            final ViewMover viewMover,
            final ViewScaler viewScaler,
            final int density) {
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener(viewScaler));
        this.editModeHandler = editModeHandler;
        this.viewResizer = viewResizer;
        this.viewMover = viewMover;
        this.viewScaler = viewScaler;
        this.density = density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getActionMasked();
        float x;
        float y;
        final int pointerIndex;
        if (ev.getPointerCount() > 1) {//Scale)
            mScaleDetector.onTouchEvent(ev);
            // Clearing initialPoint means the final up after a pinch cannot count as the short tap
            // that leaves edit mode.
            initialPoint = null;
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // Each time another finger lands, the scaler recomputes its maximum font size
                    // before that pinch scales anything.
                    viewScaler.computeNewMaxFontSize();
                    break;
                }
            }
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    // One tracker is kept across gestures and is reset on each new down instead of
                    // being obtained again.
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    } else {
                        mVelocityTracker.clear();
                    }
                    mVelocityTracker.addMovement(ev);
                    // Event time in milliseconds, compared on up against LONG_PRESSTIME to tell a
                    // tap from a hold.
                    startPressTime = ev.getEventTime();
                    pointerIndex = ev.getActionIndex();
                    x = ev.getX(pointerIndex);
                    y = ev.getY(pointerIndex);
                    initialPoint = new TouchPoint(x, y);
                    // Kept unchanged for the whole gesture and passed to resizeView as the anchor
                    // on every move.
                    initialInsideViewPoint = new TouchPoint(x, y);

                    // The resize-or-move choice is made once on down and held for the whole
                    // gesture. The margin test is given density so the band follows screen
                    // density.
                    if (viewResizer.isMargin((int) initialInsideViewPoint.x, (int) initialInsideViewPoint.y, density)) {
                        resizing = true;
                        viewResizer.setLastTouch(x, y);
                    } else {
                        resizing = false;
                        viewMover.setLastTouch(x, y);
                    }

                    // The pointer is stored by id, not index, because indexes can shift while
                    // other pointers come and go; moves look it up again.
                    mActivePointerId = ev.getPointerId(0);

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    pointerIndex = ev.findPointerIndex(mActivePointerId);

                    // findPointerIndex gives -1 when the stored id is not in this event, for
                    // example after the reset below set it to -1, so such moves are ignored.
                    if (pointerIndex > -1) {
                        x = ev.getX(pointerIndex);
                        y = ev.getY(pointerIndex);
                        if (resizing) {
                            // Only x is passed to the resize, so a resize follows horizontal
                            // movement, while y is still stored as the last touch.
                            viewResizer.resizeView(x, initialInsideViewPoint);
                            viewResizer.setLastTouch(x, y);
                        } else {
                            if (mVelocityTracker == null) {
                                mVelocityTracker = VelocityTracker.obtain();
                            }
                            mVelocityTracker.addMovement(ev);
                            mVelocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
                            viewMover.moveView(x, y);
                            viewMover.setLastTouch(x, y);
                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    pointerIndex = ev.getActionIndex();
                    x = ev.getX(pointerIndex);
                    y = ev.getY(pointerIndex);
                    if (initialPoint != null) {
                        TouchPoint newPoint = new TouchPoint(x, y);
                        Log.d(TAG, "Distance between points: " + initialPoint.distanceBetween(newPoint));
                        // Example: down at 1000 ms and up at 1500 ms with a distance of 20 gives
                        // 500 < 700 and 20 < 75, so edit mode ends; an up at 1800 ms gives 800,
                        // and edit mode stays on.
                        if (ev.getEventTime() - startPressTime < PreviewPictureTouchListener.LONG_PRESSTIME && initialPoint.distanceBetween(newPoint) < PreviewPictureTouchListener.MINIMUM_DISTANCE_TO_MOVE) {
                            editModeHandler.setEditMode(false);
                        }
                    }

                }
                // ACTION_UP has no break and falls into this case, so the same reset runs after
                // both up and cancel.
                case MotionEvent.ACTION_CANCEL: {
                    startPressTime = 0;
                    initialPoint = null;
                    initialInsideViewPoint = null;
                    // With -1, later move events find no pointer until the next down stores a real
                    // id.
                    mActivePointerId = -1;
                    break;
                }

            }
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent also gets
        // it.
        return false;
    }

}
