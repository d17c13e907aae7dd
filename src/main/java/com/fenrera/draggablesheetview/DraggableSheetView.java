/*
 * Stacks a container sheet and a ControlView handle from one inflated layout, then turns touches
 * on the handle into drag, tap, open and close actions. Every touch is intercepted here. While the
 * sheet is open, touches off the handle go to the container; otherwise the tap detector sees each
 * event first, and the switch drags the sheet and handle together, then opens or closes them on
 * release. Moves go through the two up/down animators, which are built on the margin alterators.
 * isOpen flips in a delayed task timed to the animation, and the public setters forward styling to
 * the handle.
 */
package com.fenrera.draggablesheetview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.fenrera.draggablesheetview.animationutils.AnimationSpeed;
import com.fenrera.draggablesheetview.animators.UpDownControlAnimator;
import com.fenrera.draggablesheetview.animators.UpDownSheetAnimator;
import com.fenrera.draggablesheetview.marginalterators.ContainerMarginAlterator;
import com.fenrera.draggablesheetview.marginalterators.ControlMarginAlterator;
import com.fenrera.draggablesheetview.marginalterators.MarginAlterator;

/**
 * This is a slide up/bottom custom layout wherein you can drag from the bottom to expose a custom
 * view that contains a button
 */
public class DraggableSheetView extends RelativeLayout implements DraggableSheet {

    /**
     * Extra pixels beyond the handle's height that still count as the starting zone when a drag is
     * released.
     */
    private static final int DROP_AREA = 50;
    private static final String TAG = DraggableSheetView.class.getSimpleName();

    private RelativeLayout container;
    private ControlView control;

    private UpDownSheetAnimator upDownSheetAnimator;
    private UpDownControlAnimator upDownControlAnimator;
    private MarginAlterator controlMarginAlterator;
    private MarginAlterator containerMarginAlterator;

    private boolean isOpen = false;
    /**
     * Set only by a down on the handle, so moves and ups from gestures that began elsewhere are
     * ignored.
     */
    private boolean actionStartedOnControl = false;
    private SimpleTapDetector tapDetector;
    private boolean isTopDown = true;
    private AnimationSpeed speed = AnimationSpeed.NORMAL;

    public DraggableSheetView(Context context) {
        super(context);
        init();
    }

    public DraggableSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inner mechanics
     */

    private void init() {

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View rootView = mInflater.inflate(R.layout.draggable_sheet_view_layout, null);
        container = rootView.findViewById(R.id.container);
        control = rootView.findViewById(R.id.control);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);

        // Watches the handle, not this view, so taps are measured only inside the handle's bounds.
        tapDetector = new SimpleTapDetector(control);
        containerMarginAlterator = new ContainerMarginAlterator(this, container);
        controlMarginAlterator = new ControlMarginAlterator(this, control);
        upDownSheetAnimator = new UpDownSheetAnimator(this, container, containerMarginAlterator);
        upDownControlAnimator = new UpDownControlAnimator(this, control, controlMarginAlterator);
        // Runs after all helpers exist, because its layout listener uses both margin alterators.
        resetPosition();
    }

    /**
     * Operational mechanics overrides
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Rect controlRect = new Rect();
        control.getHitRect(controlRect);
        Rect containerRect = new Rect();
        container.getHitRect(containerRect);
        int y = (int) event.getY();

        // Hit rects use this view's coordinates, so both checks compare against the raw event
        // position.
        if (isOpen && !controlRect.contains((int) event.getX(), y)) {
            container.dispatchTouchEvent(event);
        } else {
            // Runs before the switch so that, on an up, wasTap already reflects this gesture when
            // it is checked.
            tapDetector.handleEvent(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!controlRect.contains((int) event.getX(), y)) {
                        // Returning false on a down outside the handle means this view receives no
                        // further events from that gesture.
                        return false;
                    }
                    Log.d(TAG, "TouchDown. isOpen: " + isOpen);
                    actionStartedOnControl = true;
                    if (!isOpen)
                        control.touchFeedback(true);
                // The down case has no break and falls through here, so the sheet and handle also
                // jump to the press position at once.
                case MotionEvent.ACTION_MOVE:
                    if (actionStartedOnControl) {
                        Log.d(TAG, "TouchMove isOpen: " + isOpen);
                        if (!isOpen) {
                            upDownSheetAnimator.animateVertically(y);
                            upDownControlAnimator.animateVertically(y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (actionStartedOnControl) {
                        Log.d(TAG, "TouchUp. isOpen: " + isOpen);
                        if (isOpen) {
                            closeSheet();
                        } else {
                            // A long press or drag is judged by where it ends; a quick tap always
                            // opens.
                            if (!tapDetector.wasTap()) {
                                // A drag released inside the starting zone sends the sheet back.
                                // isOpen is set true so the delayed flip below leaves it false.
                                if (isInInitialZone(y)) {
                                    Log.d(TAG, "GO BACK");
                                    closeSheet();
                                    isOpen = true;
                                } else {
                                    openSheet();
                                }
                            } else {
                                openSheet();
                            }
                        }
                        // The open state flips once the animation has finished
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isOpen = !isOpen;
                            }
                        }, speed.getDuration());
                        // Cleared right away, while isOpen waits for the delayed flip, so a second
                        // up before the animation ends is ignored.
                        actionStartedOnControl = false;
                    }
            }
            return true;
        }
        return true;
    }

    /**
     * Returning true routes every touch to onTouchEvent, so children only see what it forwards.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Log.i(TAG, "PARENT.onInterceptTouchEvent");
        return true;
    }

    /**
     * Example for a bottom-up sheet 1000 high with a 120 handle: y must lie between 830 and 1000;
     * top-down, y must lie between 0 and 170.
     */
    private boolean isInInitialZone(int y) {
        if (isTopDown)
            return y < control.getHeight() + DROP_AREA && y > 0;
        return y > getHeight() - control.getHeight() - DROP_AREA && y < getHeight();
    }

    /**
     * Heights are 0 before layout, so the margins are applied in a global layout listener; the
     * invalidate and requestLayout calls below make sure a new layout pass fires it.
     */
    private void resetPosition() {
        ViewTreeObserver controlVto = getViewTreeObserver();
        if (controlVto.isAlive()) {
            controlVto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    control.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The handle is offset by parent height minus its own height, for example 1000
                    // - 120 = 880; the container gets the negative of the full parent height.
                    LayoutParams params = controlMarginAlterator.setMargin(getHeight() - control.getHeight());
                    control.setLayoutParams(params);
                    params = containerMarginAlterator.setMargin(-getHeight());
                    container.setLayoutParams(params);
                    Log.d(TAG, "Control Height is:" + control.getHeight() + "Container height is:" + container.getHeight() + " and parent is:" + getMeasuredHeight());
                }
            });
        }
        control.invalidate();
        container.invalidate();
        requestLayout();
    }

    /**
     * Passes false to both animators, while closeSheet passes true.
     */
    private void openSheet() {
        upDownSheetAnimator.animateVertically(false);
        upDownControlAnimator.animateVertically(false);
        control.touchFeedback(true);
    }

    private void closeSheet() {
        upDownSheetAnimator.animateVertically(true);
        control.touchFeedback(false);
        upDownControlAnimator.animateVertically(true);
    }

    /**
     * Public interface for consumers
     */

    @Override
    public void setOpen(boolean open) {
        // Sets isOpen at once, unlike the touch path, which waits for the delayed flip.
        if (open)
            openSheet();
        else
            closeSheet();

        isOpen = open;
        // Makes an up from a touch already in progress do nothing.
        actionStartedOnControl = false;
    }

    @Override
    public DraggableSheet setControlPinned(boolean pinned) {
        upDownControlAnimator.setPinned(pinned);
        return this;
    }

    @Override
    public DraggableSheet addContainerView(View view) {
        container.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        container.addView(view);
        return this;
    }

    @Override
    public DraggableSheet addControlOpenView(View view) {
        control.addControlOpenView(view);
        return this;
    }

    @Override
    public DraggableSheet addControlClosedView(View view) {
        control.addControlClosedView(view);
        return this;
    }

    @Override
    public DraggableSheet setTopDown(boolean topDown) {
        this.isTopDown = topDown;
        control.setTopDown(topDown);
        controlMarginAlterator.setTopDown(topDown);
        containerMarginAlterator.setTopDown(topDown);
        // The alterators read the new direction, so both margins are recomputed with it.
        resetPosition();
        return this;
    }

    @Override
    public DraggableSheet setClosedColor(int color) {
        control.setClosedColor(color);
        return this;
    }

    @Override
    public DraggableSheet setOpenedColor(int color) {
        control.setOpenedColor(color);
        return this;
    }

    @Override
    public DraggableSheet setClosedMargin(int margin) {
        control.setMargin(margin);
        return this;
    }

    @Override
    public DraggableSheet setCorners(int corners) {
        control.setCorners(corners);
        return this;
    }

    @Override
    public DraggableSheet setAnimationSpeed(AnimationSpeed speed) {
        // Sheet, handle and feedback share one duration, and the postDelayed flip in onTouchEvent
        // uses the same value, so isOpen changes as the animations end.
        this.speed = speed;
        upDownSheetAnimator.setDuration(speed.getDuration());
        upDownControlAnimator.setDuration(speed.getDuration());
        control.setDuration(speed.getDuration());
        return this;
    }
}
