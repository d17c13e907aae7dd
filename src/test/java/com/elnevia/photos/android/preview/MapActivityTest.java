/*
 * Tests MapActivity, started with an address extra and a flag for being opened from the camera
 * screen. The map comes from the private mapReady field, and the location label is read from the
 * screen. The tests check the start zoom for each flag, that the camera lands in the address's
 * square with grid lines drawn on its edges, and that the label follows camera moves. They also
 * check the distance warning, the map type toggle, and the OK and cancel results. Fixes come
 * through the shadow LocationManager, including ones that arrive before the activity resumes.
 */
package com.elnevia.photos.android.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.elnevia.photos.android.MapReady;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.camera.MainActivity;
import com.elnevia.photos.android.model.BoundingBox;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.fix;
import static com.elnevia.photos.android.Host.giveLastFix;
import static com.elnevia.photos.android.Host.grant;
import static com.elnevia.photos.android.Host.idle;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.runTasksInline;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private static MapActivity open(String address, boolean fromCamera) {
        return start(MapActivity.class, intent(MapActivity.class)
                .putExtra(PreviewPictureActivity.W3W_ADDRESS, address)
                .putExtra(MainActivity.MAP_OPENED_FROM_MAIN_SCREEN, fromCamera));
    }

    private static GoogleMap map(MapActivity activity) {
        // The map is only reachable through the private mapReady field.
        return ((MapReady) ReflectionHelpers.getField(activity, "mapReady")).getMap();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.locationW3w)).getText().toString();
    }

    @Test
    public void mapOpensOnTheSquareWithTheGridAndFollowsTheCamera() {
        MapActivity activity = open(address(LAT, LNG), false);
        GoogleMap map = map(activity);
        // This is the square of the address passed in, used to check where the camera lands and
        // where the grid is drawn.
        BoundingBox square = W3wSdk.getInstance().boundingBox(new com.elnevia.photos.android.model.LatLng(LAT, LNG));

        // Opened from outside the camera screen, the map starts at zoom 20.
        assertEquals(20f, map.getCameraPosition().zoom, 0f);
        assertTrue(square.getSw().getLat() <= map.getCameraPosition().target.latitude);
        assertTrue(square.getNe().getLat() >= map.getCameraPosition().target.latitude);
        boolean southEdge = false, westEdge = false;
        int gridLines = 0;
        for (Polyline line : map.getPolylines()) {
            // Only two-point polylines count as grid lines; any other polyline is skipped.
            if (line.getPoints().size() != 2) {
                continue;
            }
            gridLines++;
            LatLng a = line.getPoints().get(0), b = line.getPoints().get(1);
            // A line is a horizontal edge when both ends share a latitude, and a vertical edge
            // when both share a longitude. The square's south and west edges must each appear,
            // within 1e-9 degrees.
            southEdge |= a.latitude == b.latitude && Math.abs(a.latitude - square.getSw().getLat()) < 1e-9;
            westEdge |= a.longitude == b.longitude && Math.abs(a.longitude - square.getSw().getLng()) < 1e-9;
        }
        assertTrue(gridLines > 20);
        assertTrue(southEdge && westEdge);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_overlay_warning).getVisibility());

        // Moving about 55 m north (0.0005 degrees of latitude) is expected to update the label to
        // the new square and show the warning.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT + 0.0005, LNG)));
        idle();
        assertEquals(address(LAT + 0.0005, LNG), label(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_overlay_warning).getVisibility());
    }

    @Test
    public void withoutAnAddressTheFirstFixCentresTheMapAndCheckReturnsThePickedAddress() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no address extra, the first simulated fix is what centres the map.
        MapActivity activity = open(null, false);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(fix(48.8584, 2.2945));
        idle();
        assertEquals(48.8584, map(activity).getCameraPosition().target.latitude, 1e-9);

        map(activity).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.8590, 2.2950)));
        idle();
        assertEquals(address(48.8590, 2.2950), label(activity));
        // After this move away from the fix, the warning is expected to stay hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_overlay_warning).getVisibility());
        activity.findViewById(R.id.check_map).performClick();
        // The check button returns the address now shown in the label.
        assertEquals(address(48.8590, 2.2950), shadowOf(activity).getResultIntent().getStringExtra(MapActivity.SEND_3WA_ON_CHECK));
    }

    @Test
    public void mapTypeTogglesAndCheckReturnsTheAddressWhileCloseCancels() {
        MapActivity activity = open(address(LAT, LNG), true);
        GoogleMap map = map(activity);
        // Opened from the camera screen, the map starts at zoom 4, not 20.
        assertEquals(4f, map.getCameraPosition().zoom, 0f);
        View toggle = activity.findViewById(R.id.toggle_map_type);
        // The map starts hybrid; one toggle switches it to normal and marks the toggle selected.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        toggle.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(toggle.isSelected());

        activity.findViewById(R.id.check_map).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(label(activity), result.getStringExtra(MapActivity.SEND_3WA_ON_CHECK));
        assertEquals(address(LAT, LNG), label(activity));

        // A second activity checks the close button: it cancels without a result address and
        // finishes.
        MapActivity closed = open(address(LAT, LNG), true);
        closed.findViewById(R.id.close_map).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void gpsIconCentresTheMapOnTheFix() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        giveLastFix(fix(48.8566, 2.3522));
        // The GPS icon is expected to move the camera to the last known fix, not to the address
        // passed in.
        MapActivity activity = open(address(LAT, LNG), false);

        activity.findViewById(R.id.gpsfixed).performClick();
        idle();
        LatLng target = map(activity).getCameraPosition().target;
        assertEquals(48.8566, target.latitude, 1e-9);
        assertEquals(2.3522, target.longitude, 1e-9);
    }

    @Test
    public void beforeTheMapIsReadyTheGpsIconWaitsAndAFixIsNotLost() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        giveLastFix(fix(48.8566, 2.3522));
        // Host.start is not used here, so tasks are set to run inline by hand.
        runTasksInline();
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent(MapActivity.class)
                .putExtra(PreviewPictureActivity.W3W_ADDRESS, address(LAT, LNG))).create().start();
        idle();
        controller.get().findViewById(R.id.gpsfixed).performClick();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(fix(LAT, LNG));

        controller.resume().visible();
        idle();
        Location next = fix(LAT, LNG);
        // Unlike fixes made by fix(), this one carries the current elapsed-realtime stamp.
        next.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(next);
        idle();
        // The next fix installs the camera listeners, so the address follows the camera.
        map(controller.get()).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT + 0.0005, LNG)));
        idle();
        assertEquals(address(LAT + 0.0005, LNG), label(controller.get()));
    }
}
