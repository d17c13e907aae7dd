/*
 * Builds a DraggableSheetView in a plain Robolectric activity and checks where its container and
 * control views end up. Without setTopDown(false), a closed sheet has its container bottom at or
 * above the top edge and its control at the top. An open sheet has the container at the top and
 * the control's bottom at the sheet's height, whether opened by setOpen or by a tap on the
 * control. The second test makes the sheet bottom-up and checks that a drag released near the
 * bottom edge leaves it closed.
 */
package com.fenrera.draggablesheetview;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrera.draggablesheetview.animationutils.AnimationSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elnevia.photos.android.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DraggableSheetViewTest {

    /**
     * Sends a down and an up 50 ms apart at the control's centre, a tap with no movement, then
     * calls idle() before the caller checks positions.
     */
    private static void tap(DraggableSheetView sheet, View control) {
        float x = control.getLeft() + control.getWidth() / 2f;
        float y = control.getTop() + control.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void sheetOpensAndClosesByCodeAndByATapOnItsControl() {
        // setup() takes the bare activity through create, start and resume before the sheet
        // becomes its content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the README shows it.
        DraggableSheetView sheet = new DraggableSheetView(activity);
        activity.setContentView(sheet);
        sheet.addContainerView(new TextView(activity))
                .addControlClosedView(new TextView(activity))
                .addControlOpenView(new TextView(activity))
                .setClosedColor(Color.DKGRAY)
                .setOpenedColor(Color.RED)
                .setCorners(12)
                .setClosedMargin(24)
                .setAnimationSpeed(AnimationSpeed.FAST);
        idle();
        // The views are found by the library's own container and control ids.
        View container = sheet.findViewById(R.id.container);
        View control = sheet.findViewById(R.id.control);
        assertTrue(sheet.getHeight() > 0);
        assertTrue(container.getBottom() <= 0);
        assertEquals(0, control.getTop());

        // Open means the container's top is at 0 and the control's bottom is at the sheet's
        // height.
        sheet.setOpen(true);
        idle();
        assertEquals(0, container.getTop());
        assertEquals(sheet.getHeight(), control.getBottom());
        sheet.setOpen(false);
        idle();
        assertTrue(container.getBottom() <= 0);

        // Taps on the control toggle the sheet: the first opens it and the second closes it.
        tap(sheet, control);
        assertEquals(0, container.getTop());
        tap(sheet, control);
        assertTrue(container.getBottom() <= 0);
    }

    @Test
    public void aDragOnABottomUpSheetReleasedByTheBottomSendsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableSheetView sheet = new DraggableSheetView(activity);
        activity.setContentView(sheet);
        sheet.addContainerView(new TextView(activity))
                .addControlClosedView(new TextView(activity))
                .setTopDown(false);
        idle();
        View container = sheet.findViewById(R.id.container);
        View control = sheet.findViewById(R.id.control);

        float x = control.getLeft() + control.getWidth() / 2f;
        float y = control.getTop() + control.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A 30-pixel move upward starts the drag. The release 5 pixels above the bottom, 400 ms
        // after the down, must send the sheet back to closed.
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_MOVE, x, y - 30, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, sheet.getHeight() - 5, 0));
        idle();
        assertTrue(container.getTop() >= sheet.getHeight());
    }
}
