/*
 * Tests MainActivity, the camera screen, through the Host helpers. Each test starts from two fake
 * cameras, id 0 facing back and id 1 facing front. The tests cover the intro and the ratio mask,
 * choosing a ratio and saving it, switching cameras, the location bar, and three capture paths.
 * One capture path uses a shadow whose autofocus throws. Captures go straight to the preview
 * screen when an address is known, otherwise to the map first, and the map's result feeds back
 * into the preview. Private fields are read by reflection where no accessor exists.
 */
package com.elnevia.photos.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.gallery.GalleryActivity;
import com.elnevia.photos.android.preview.MapActivity;
import com.elnevia.photos.android.preview.PreviewPictureActivity;
import com.elnevia.photos.android.transformers.ScaleFactor;
import com.elnevia.photos.android.utils.Constants;
import com.elnevia.photos.android.utils.ratio.RatioPreferences;
import com.elnevia.photos.android.utils.ratio.RatioType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.fix;
import static com.elnevia.photos.android.Host.giveLastFix;
import static com.elnevia.photos.android.Host.grant;
import static com.elnevia.photos.android.Host.idle;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.nextStarted;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startPlaysTheIntroAndMasksTheSavedRatio() {
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));

        // After the intro has played, the overlay and logo are expected to be gone and the action
        // bar shown. With no saved choice, 16:9 is the selected ratio.
        assertEquals(View.GONE, view(activity, R.id.previewOverlay).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.actionsPreview).getVisibility());
        assertTrue(view(activity, R.id.ratio_16_9_button).isSelected());
        // The preview is taken as the second child of the preview frame, so this depends on the
        // layout's child order.
        View preview = ((RelativeLayout) view(activity, R.id.preview_frame)).getChildAt(1);
        RelativeLayout.LayoutParams mask = (RelativeLayout.LayoutParams) view(activity, R.id.camera_mask).getLayoutParams();
        // The mask starts at preview width times the ratio factor, truncated to int, and covers
        // the rest of the preview height. For a width of 100 and a factor f, top is (int) (100 *
        // f) and height is preview height minus top.
        int top = (int) (preview.getWidth() * ScaleFactor.RATIO_16_9.getFactor());
        assertTrue(preview.getWidth() > 0);
        assertEquals(top, mask.topMargin);
        assertEquals(preview.getHeight() - top, mask.height);
    }

    @Test
    public void ratioButtonsSelectSaveAndRedrawAndTheChoiceStays() {
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));
        View toolbar = view(activity, R.id.ratioToolbar);
        view(activity, R.id.ratioButton).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Picking 1:1 and then 4:3 checks that only the last choice stays selected, is saved, and
        // redraws the mask.
        view(activity, R.id.ratio_1_1_button).performClick();
        view(activity, R.id.ratio_4_3_button).performClick();

        assertTrue(view(activity, R.id.ratio_4_3_button).isSelected());
        assertFalse(view(activity, R.id.ratio_1_1_button).isSelected());
        assertFalse(view(activity, R.id.ratio_16_9_button).isSelected());
        assertEquals(RatioType.RATIO_4_3, new RatioPreferences(activity).getRatio());
        View preview = ((RelativeLayout) view(activity, R.id.preview_frame)).getChildAt(1);
        assertEquals((int) (preview.getWidth() * ScaleFactor.RATIO_4_3.getFactor()),
                ((RelativeLayout.LayoutParams) view(activity, R.id.camera_mask).getLayoutParams()).topMargin);
        view(activity, R.id.ratioButton).performClick();
        assertEquals(View.GONE, toolbar.getVisibility());

        // A fresh activity reads the saved ratio back from RatioPreferences, so 4:3 is selected
        // again.
        MainActivity again = start(MainActivity.class, intent(MainActivity.class));
        assertTrue(view(again, R.id.ratio_4_3_button).isSelected());
    }

    @Test
    public void reverseSwitchesBetweenTheBackAndTheFrontCamera() {
        // Without the camera permission no camera would be opened and getLastOpenedCameraId could
        // not be checked.
        grant(Manifest.permission.CAMERA);
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        view(activity, R.id.reverseButton).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The opened camera is only reachable through the private field named camera.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        view(activity, R.id.reverseButton).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void allowedLocationFillsTheLocationBarAndTheGpsIconAsksFirst() {
        // No location permission has been granted yet, so tapping the GPS icon is expected to
        // request fine location.
        MainActivity denied = start(MainActivity.class, intent(MainActivity.class));
        view(denied, R.id.gpsfixed).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);

        // Permissions and the last fix are in place before the new activity starts, so its startup
        // can read the fix and show the address.
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        giveLastFix(fix(LAT, LNG));
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));

        TextView label = (TextView) view(activity, R.id.locationW3w);
        assertEquals(address(LAT, LNG), label.getText().toString());
        assertEquals(View.VISIBLE, view(activity, R.id.locationPreview).getVisibility());
    }

    @Test
    public void captureCropsSavesAndOpensThePreviewWithTheAddress() {
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        giveLastFix(fix(LAT, LNG));
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));

        // A capture starts autofocus. Firing its callback with success lets the shot go ahead, and
        // idle() lets the save and the next screen's start run.
        view(activity, R.id.captureButton).performClick();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();

        Intent preview = nextStarted(activity);
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        // The cropped photo must already be written to disk when the preview is started.
        assertTrue(new File(preview.getStringExtra(PreviewPictureActivity.PATH)).isFile());
        assertEquals(address(LAT, LNG), preview.getStringExtra(PreviewPictureActivity.W3W_ADDRESS));
        // Nothing was saved as a ratio in this test, so the default 16:9 is passed on.
        assertEquals(ScaleFactor.RATIO_16_9, preview.getSerializableExtra(PreviewPictureActivity.SCALE_FACTOR));
    }

    /**
     * A camera whose autofocus call fails.
     */
    @Implements(Camera.class)
    public static class ShadowCameraWithoutFocus extends ShadowCamera {
        /**
         * Replaces Camera.autoFocus so it throws; the test expects capture to still reach the
         * preview.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            throw new RuntimeException("autoFocus failed");
        }
    }

    @Test
    @Config(shadows = ShadowCameraWithoutFocus.class)
    public void captureShootsWithoutFocusWhenAutofocusFails() {
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        giveLastFix(fix(LAT, LNG));
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));

        view(activity, R.id.captureButton).performClick();
        idle();
        assertEquals(PreviewPictureActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void captureWithoutLocationOrAddressPicksTheSquareOnTheMapFirst() {
        // With only the camera permission there is no fix, so no address is known at capture time.
        grant(Manifest.permission.CAMERA);
        MainActivity activity = start(MainActivity.class, intent(MainActivity.class));

        view(activity, R.id.captureButton).performClick();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();

        Intent map = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map is opened with the default address and flagged as opened from the camera screen.
        assertEquals(Constants.DEFAULT_THREE_WORD_ADDRESS, map.getStringExtra(PreviewPictureActivity.W3W_ADDRESS));
        assertTrue(map.getBooleanExtra(MainActivity.MAP_OPENED_FROM_MAIN_SCREEN, false));

        String picked = address(48.8566, 2.3522);
        // The map's picked address is fed back as an OK result, and the preview must be opened
        // with that address and a photo path.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra(MapActivity.SEND_3WA_ON_CHECK, picked));
        Intent preview = nextStarted(activity);
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picked, preview.getStringExtra(PreviewPictureActivity.W3W_ADDRESS));
        assertNotNull(preview.getStringExtra(PreviewPictureActivity.PATH));
    }

    @Test
    public void libraryButtonAndTheOpenGalleryIntentOpenTheGallery() {
        // Built without Host.start, so AsyncTask work is not switched to run inline here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        view(activity, R.id.libraryButton).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // newIntent delivers OPEN_GALLERY to the running activity, which is expected to open the
        // gallery again.
        controller.newIntent(intent(MainActivity.class).putExtra(MainActivity.OPEN_GALLERY, true));
        assertEquals(GalleryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
