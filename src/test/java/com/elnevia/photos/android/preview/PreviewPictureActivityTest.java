/*
 * Runs the photo preview screen under Robolectric on a 1600 by 1200 photo with a 4:3 scale factor
 * and an address, then checks several behaviours: the label and saved original, the tutorial,
 * removing and re-adding the label, edit-mode gestures, map refinement, and Done leading to the
 * share screen. Small helpers build the launch intent, find the label and read its title. The
 * touch and pinch helpers send synthetic MotionEvents straight to the activity's onTouchEvent
 * rather than to a view. Tests call idle between an action and the checks that depend on it.
 */
package com.elnevia.photos.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnevia.movabletagview.Area;
import com.elnevia.movabletagview.ResizableLayout;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.settings.SettingsPrefs;
import com.elnevia.photos.android.share.SharingActivity;
import com.elnevia.photos.android.transformers.ScaleFactor;
import com.elnevia.photos.android.view.BlurryImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.idle;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.nextStarted;
import static com.elnevia.photos.android.Host.photo;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewPictureActivityTest {

    /**
     * Every preview here uses the same photo size and scale factor; only the address varies.
     */
    private static Intent previewOf(String address) throws Exception {
        return intent(PreviewPictureActivity.class)
                .putExtra(PreviewPictureActivity.PATH, photo(1600, 1200))
                .putExtra(PreviewPictureActivity.W3W_ADDRESS, address)
                .putExtra(PreviewPictureActivity.SCALE_FACTOR, ScaleFactor.RATIO_4_3);
    }

    private static PreviewPictureActivity open(String address) throws Exception {
        return start(PreviewPictureActivity.class, previewOf(address));
    }

    private static ResizableLayout label(Activity activity) {
        return activity.findViewById(R.id.resizable_layout);
    }

    /**
     * Reads the label's title text, which tests compare with the address they passed in.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleLabel)).getText().toString();
    }

    @Test
    public void previewShowsTheCroppedPhotoWithTheLabelAndSavesTheOriginal() throws Exception {
        PreviewPictureActivity activity = open(address(LAT, LNG));

        View picture = activity.findViewById(R.id.picture);
        assertTrue(picture.getWidth() > 0);
        assertEquals(View.VISIBLE, label(activity).getVisibility());
        assertEquals(address(LAT, LNG), title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refine_3wa).getVisibility());
        // Opening the preview records exactly one path with the media scanner, and that path names
        // a file that exists.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next()).isFile());

        // A new image on the laid-out background shows after the layout it asks for.
        BlurryImageView background = activity.findViewById(R.id.background_preview);
        // The old drawable is kept so the test can show it was replaced once idle has run.
        Drawable before = background.getDrawable();
        background.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        idle();
        assertNotSame(before, background.getDrawable());
    }

    @Test
    public void tutorialShowsUntilGotIt() throws Exception {
        PreviewPictureActivity activity = open(address(LAT, LNG));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorial_layout).getVisibility());

        // Dismissing the tutorial swaps it for the regular controls.
        activity.findViewById(R.id.got_it).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tutorial_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.regular_layout).getVisibility());

        // A second preview opened afterwards starts with the tutorial hidden, so the dismissal
        // outlives the first activity.
        PreviewPictureActivity again = open(address(LAT, LNG));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tutorial_layout).getVisibility());
    }

    @Test
    public void labelIsRemovedAndAddedWithTheNearestPlaceWhenThatIsOn() throws Exception {
        // The nearest-place option is turned on before opening, which makes the subtitle show the
        // place for the test coordinates.
        new SettingsPrefs(RuntimeEnvironment.getApplication()).setShowCityLabel(true);
        PreviewPictureActivity activity = open(address(LAT, LNG));
        TextView subtitle = activity.findViewById(R.id.subtitleLabel);
        assertEquals("London", subtitle.getText().toString());

        // Removing the label hides it as GONE, not INVISIBLE, and shows a small logo and an add
        // button in its place.
        activity.findViewById(R.id.remove_w3w_label_btn).performClick();
        idle();
        assertEquals(View.GONE, label(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.small_logo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_w3w_label_btn).getVisibility());

        // Adding the label back reverses each of those visibility changes.
        activity.findViewById(R.id.add_w3w_label_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, label(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.small_logo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_w3w_label).getVisibility());
    }

    /**
     * Sends one single-pointer event to the activity; downTime ties the events of one gesture
     * together, while the event time is the current uptime.
     */
    private static boolean touch(Activity activity, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        return activity.onTouchEvent(event);
    }

    /**
     * Builds an eleven-step two-finger gesture centred on x: step 0 puts the second finger down,
     * steps 1 to 9 move, and step 10 lifts it. For example, the fingers start 80 px apart and end
     * 80 + 2·8·10 = 240 px apart, so the spread only grows.
     */
    private static void pinch(Activity activity, float x, float y) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs id 1 so the two fingers can be told apart; the first keeps the
        // default id of 0.
        ids[1].id = 1;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            points[0].x = x - 40 - 8 * step;
            points[1].x = x + 40 + 8 * step;
            points[0].y = points[1].y = y;
            // Pointer index 1 is shifted into the action so the down and up events refer to the
            // second finger.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : step == 10 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Event times step by 20 ms from one down time, so the whole pinch spans 200 ms.
            activity.onTouchEvent(MotionEvent.obtain(down, down + 20L * step, action, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void labelIsResizedScaledAndDraggedInEditModeWhichALongPressEntersAndATapLeaves() throws Exception {
        PreviewPictureActivity activity = open(address(LAT, LNG));
        ResizableLayout label = label(activity);
        View corner = activity.findViewById(R.id.topLeftSquare);
        // The label comes in edit mode, where its edges resize it.
        assertEquals(View.VISIBLE, corner.getVisibility());
        int width = label.getWidth();
        float y = label.getTop() + label.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Pressing 2 px inside the right edge and moving 30 px left narrows the label by exactly
        // those 30 px.
        touch(activity, MotionEvent.ACTION_DOWN, label.getRight() - 2, y, down);
        touch(activity, MotionEvent.ACTION_MOVE, label.getRight() - 32, y, down);
        touch(activity, MotionEvent.ACTION_UP, label.getRight() - 32, y, down);
        idle();
        assertEquals(width - 30, label.getWidth());

        // Two fingers moving apart make the text larger.
        TextView title = activity.findViewById(R.id.titleLabel);
        float size = title.getTextSize();
        // The pinch is centred on the label so that both fingers start over it.
        pinch(activity, label.getLeft() + label.getWidth() / 2f, y);
        assertTrue(title.getTextSize() > size);

        // A tap inside it leaves edit mode.
        float x = label.getLeft() + label.getWidth() / 2f;
        down = SystemClock.uptimeMillis();
        // A down and up at one point with no move is a tap; it turns edit mode off and hides the
        // corner handle.
        touch(activity, MotionEvent.ACTION_DOWN, x, y, down);
        touch(activity, MotionEvent.ACTION_UP, x, y, down);
        assertEquals(View.INVISIBLE, corner.getVisibility());

        // Dragging up moves the label, inside the photo.
        int top = label.getTop();
        down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, x, y, down);
        // Outside edit mode the same kind of touch drags the label instead of resizing it: a 40 px
        // upward move lowers its top by 40.
        touch(activity, MotionEvent.ACTION_MOVE, x, y - 40, down);
        touch(activity, MotionEvent.ACTION_UP, x, y - 40, down);
        idle();
        assertEquals(top - 40, label.getTop());

        // A quick tap is no hold: edit mode stays off after the hold time.
        down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, x, y - 40, down);
        touch(activity, MotionEvent.ACTION_UP, x, y - 40, down);
        // The 900 ms real-time wait lets the hold delay pass before the check, so a hold wrongly
        // started by the tap would already show the corner.
        Thread.sleep(900);
        idle();
        assertEquals(View.INVISIBLE, corner.getVisibility());

        // Holding enters edit mode again.
        down = SystemClock.uptimeMillis();
        // The press lands 5 px inside the label's top-left corner and is never lifted; only the
        // passing time can turn it into a hold.
        touch(activity, MotionEvent.ACTION_DOWN, label.getLeft() + 5f, label.getTop() + 5f, down);
        Thread.sleep(900);
        idle();
        assertEquals(View.VISIBLE, corner.getVisibility());
    }

    @Test
    public void refineReplacesTheLabelsAddressWithTheOnePickedOnTheMap() throws Exception {
        PreviewPictureActivity activity = open(address(LAT, LNG));
        // Refine starts the map screen and passes the current address under the preview's own
        // address key.
        activity.findViewById(R.id.refine_3wa).performClick();
        Intent map = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(address(LAT, LNG), map.getStringExtra(PreviewPictureActivity.W3W_ADDRESS));

        String picked = address(LAT + 0.0001, LNG);
        // The map result carries an address for a slightly greater latitude; delivering it as
        // RESULT_OK must put that address in the title.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra(MapActivity.SEND_3WA_ON_CHECK, picked));
        assertEquals(picked, title(activity));
    }

    @Test
    public void doneDrawsTheLabelOnThePhotoAndOpensTheShareScreen() throws Exception {
        PreviewPictureActivity activity = open(address(LAT, LNG));
        activity.findViewById(R.id.done_btn).performClick();
        idle();

        // Done may start other activities first, so the loop skips started intents until it
        // reaches the share screen.
        Intent share = nextStarted(activity);
        while (share != null && !SharingActivity.class.getName().equals(share.getComponent().getClassName())) {
            share = nextStarted(activity);
        }
        assertTrue(new File(share.getStringExtra(SharingActivity.PATH)).isFile());
        Area area = (Area) share.getSerializableExtra(SharingActivity.MOVABLE_AREA);
        // The area handed on keeps the 4:3 ratio within one pixel; for example, a height of 300
        // requires a width of 400 ± 1.
        assertEquals(4 * area.height / 3, area.width, 1);
        assertEquals(address(LAT, LNG), share.getStringExtra(SharingActivity.W3W_ADDRESS));
        assertNotEquals(0, area.width);
    }

    /**
     * Drains every started intent and reports whether any of them was the share screen, so an
     * unrelated start does not count.
     */
    private static boolean startedTheShareScreen(Activity activity) {
        for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
            if (SharingActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void doneOpensNothingWhenTheJpegCannotBeWrittenOrBeforeThePreviewIsLaidOut() throws Exception {
        PreviewPictureActivity activity = open(address(LAT, LNG));
        // A file where the pictures folder goes.
        assertTrue(new File(activity.getExternalCacheDir(), "pictures").createNewFile());
        // With that file in place the JPEG cannot be written, so Done must start no share screen.
        activity.findViewById(R.id.done_btn).performClick();
        idle();
        assertFalse(startedTheShareScreen(activity));

        // Frames come only as the clock moves, so Done shows before the preview animation ends.
        ShadowChoreographer.setPaused(true);
        // setup takes the activity through to resume while frames are paused, so the preview
        // cannot finish its animation.
        PreviewPictureActivity early = Robolectric.buildActivity(PreviewPictureActivity.class, previewOf(address(LAT, LNG))).setup().get();
        // 300 ms of looper time is enough for Done to show, yet the preview is still not laid out,
        // so the click below must start nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, early.findViewById(R.id.done_btn).getVisibility());
        early.findViewById(R.id.done_btn).performClick();
        idle();
        assertFalse(startedTheShareScreen(early));
    }
}
