/*
 * Static helpers that stand in for the Android system during Robolectric tests. start() builds an
 * activity after making AsyncTask work run inline, then idles the main looper so posted results
 * land. Other helpers grant permissions, read the next started intent, create GPS fixes and set
 * them as the last known location, write a JPEG to the cache, and compute the expected what3words
 * address with the same SDK the app uses.
 */
package com.elnevia.photos.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.elnevia.photos.android.sdk.W3wSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do in the host's place: start screens as the system does, let time pass, grant
 * what a user grants, and give the device a fix or a photo.
 */
public final class Host {
    /**
     * The default coordinates that tests use both for fixes and for the expected address.
     */
    public static final double LAT = 51.521251;
    public static final double LNG = -0.203586;

    private Host() {
    }

    /**
     * Background tasks run at once; their results still arrive through the main looper.
     */
    public static void runTasksInline() {
        // AsyncTask work runs on the calling thread the moment it is executed. Results still go
        // through the main looper, so idle() is still needed before they show.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The executor is overridden before the activity is built, so tasks started during create
        // or resume also run inline.
        runTasksInline();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs main-looper tasks due within 5 seconds of simulated time, including delayed posts
        // such as an intro animation within that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String address(double lat, double lng) {
        // Expected addresses come from the same SDK the app calls, in English, so assertions
        // compare against the app's own lookup rather than a fixed string.
        return W3wSdk.getInstance().reverseGeocode(lat, lng, "en");
    }

    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current wall-clock time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public static void giveLastFix(Location location) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Only the GPS provider gets this fix, as its last known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * A JPEG photo of the given size.
     */
    public static String photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // Each call creates a new file with a unique name in the cache dir, so two photos in one
        // test never overwrite each other.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
