/*
 * Tests the share screen opened on a 400 by 300 photo with a movable area and an address. The
 * first test checks that opening saves a copy, that sharing builds a pick-activity intent around a
 * send intent, and that the chosen app is started and logged. It then recreates the activity to
 * show the shared PNG is still removed when the result arrives. The second test checks where the
 * Done and settings buttons lead.
 */
package com.elnevia.photos.android.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.elnevia.movabletagview.Area;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.camera.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.idle;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.nextStarted;
import static com.elnevia.photos.android.Host.photo;
import static com.elnevia.photos.android.Host.runTasksInline;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    private static Intent shareOf() throws Exception {
        return intent(SharingActivity.class)
                .putExtra(SharingActivity.PATH, photo(400, 300))
                .putExtra(SharingActivity.MOVABLE_AREA, new Area(10, 20, 400, 300))
                .putExtra(SharingActivity.W3W_ADDRESS, address(LAT, LNG));
    }

    private static SharingActivity open() throws Exception {
        return start(SharingActivity.class, shareOf());
    }

    @Test
    public void shareScreenSavesACopyAndSharesThePngWithTheTextAndLogsIt() throws Exception {
        // Set before the activity is built, because the save made on opening must be finished by
        // the time of the checks below.
        runTasksInline();
        ActivityController<SharingActivity> controller = Robolectric.buildActivity(SharingActivity.class, shareOf()).setup();
        idle();
        SharingActivity activity = controller.get();
        // Opening records one saved file and announces it with a toast.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertEquals(activity.getString(R.string.saved_3wordphoto), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_btn).performClick();
        idle();
        Intent chooser = nextStarted(activity);
        // The outer intent is ACTION_PICK_ACTIVITY, so the chosen target comes back as a result,
        // which the receiveResult below relies on.
        assertEquals(Intent.ACTION_PICK_ACTIVITY, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a fixed web prefix, then the address, then a newline.
        assertEquals("http://w3w.co/" + address(LAT, LNG) + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI with the app's provider authority; its last segment
        // is the PNG's name under pictures in the external files directory.
        assertEquals("com.elnevia.photos.android.provider", image.getAuthority());
        File png = new File(activity.getExternalFilesDir(null), "pictures/" + image.getLastPathSegment());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);

        // Simulates picking a chat app: the send intent comes back with that component set, and
        // the screen must start it.
        share.setComponent(new ComponentName("com.example.chat", "com.example.chat.ShareActivity"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, share);
        assertEquals("com.example.chat", nextStarted(activity).getComponent().getPackageName());
        boolean logged = false;
        // Logging is checked through log lines under the analytics tag that name the chosen
        // package.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FirebaseAnalytics.TAG)) {
            logged |= item.msg.contains("share_completed type=com.example.chat");
        }
        assertTrue(logged);

        // Made again while the chat app runs, the screen still removes the PNG when it returns.
        controller.recreate();
        // Request code 2 with no data stands for the return from the chat app, and the recreated
        // instance must still delete the PNG.
        controller.get().onActivityResult(2, Activity.RESULT_OK, null);
        assertFalse(png.exists());
    }

    @Test
    public void doneGoesBackToTheCameraAndSettingsOpenTheSharingSettings() throws Exception {
        SharingActivity activity = open();
        activity.findViewById(R.id.done_btn).performClick();
        Intent camera = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        // Done opens the camera with CLEAR_TOP, so any camera screen already below is brought
        // forward and the screens above it are cleared.
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        activity.findViewById(R.id.settings_btn).performClick();
        Intent settings = nextStarted(activity);
        assertNotNull(settings);
        // Settings opens the library's sharing settings screen, a different class from this
        // activity despite the same simple name.
        assertEquals(com.elnevia.sharingsettings.sharing.SharingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
