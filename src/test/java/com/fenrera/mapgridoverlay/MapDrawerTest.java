/*
 * Opens MapActivity with a three-word address and checks the grid overlay that its MapReady draws
 * on the map. One test redraws at another place and zoom and checks that every polyline point lies
 * near the new point or inside the newly computed visible box. The other checks that the last
 * polygon matches the SDK's bounding square for the address, and that the five ring polylines
 * vanish at zoom 17. The private fields mapReady and gridLinesProvider are reached by reflection.
 */
package com.fenrera.mapgridoverlay;

import com.elnevia.photos.android.MapReady;
import com.elnevia.photos.android.model.BoundingBox;
import com.elnevia.photos.android.preview.MapActivity;
import com.elnevia.photos.android.preview.PreviewPictureActivity;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.providers.GridLinesProvider;
import com.fenrera.mapgridoverlay.wrappers.ProjectionProviderImpl;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapDrawerTest {

    /**
     * Counts polylines of at least five points, enough for a closed square with its first point
     * repeated; two-point lines are not counted.
     */
    private static int rings(GoogleMap map) {
        int rings = 0;
        for (Polyline line : map.getPolylines()) {
            rings += line.getPoints().size() >= 5 ? 1 : 0;
        }
        return rings;
    }

    /**
     * The map screen as the preview opens it, with its overlay on the map.
     */
    private static MapReady openMap() {
        // The preview's W3W_ADDRESS extra carries the address of LAT, LNG.
        MapActivity activity = start(MapActivity.class, intent(MapActivity.class)
                .putExtra(PreviewPictureActivity.W3W_ADDRESS, address(LAT, LNG)));
        // Reads the private mapReady field by reflection, so renaming that field breaks these
        // tests.
        return ReflectionHelpers.getField(activity, "mapReady");
    }

    @Test
    public void aRedrawElsewhereLeavesNoGridLineOfTheOldPlace() {
        MapReady mapReady = openMap();
        GoogleMap map = mapReady.getMap();
        // The camera moves 0.01 degrees east and a draw is forced there. Every point must then lie
        // within 0.002 degrees of longitude of the new point, which excludes any line left at the
        // old place.
        LatLng east = new LatLng(LAT, LNG + 0.01);
        map.moveCamera(CameraUpdateFactory.newLatLng(east));
        mapReady.getDrawer().forceDrawGridOnMap(east, 20f);

        for (Polyline line : map.getPolylines()) {
            for (LatLng point : line.getPoints()) {
                assertTrue(Math.abs(point.longitude - east.longitude) < 0.002);
            }
        }

        // Zoomed in, fewer lines are drawn and none of the earlier grid is left.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(east, 21f));
        mapReady.getDrawer().forceDrawGridOnMap(east, 21f);
        // The expected box is rebuilt from the MapReady's own grid-lines provider and a projection
        // of this map.
        MiddleBoxProvider boxes = new MiddleBoxProviderImpl(
                ReflectionHelpers.<GridLinesProvider>getField(mapReady, "gridLinesProvider"), new ProjectionProviderImpl(map));
        Box box = boxes.getVisibleBox(east);
        for (Polyline line : map.getPolylines()) {
            for (LatLng point : line.getPoints()) {
                assertTrue(box.sw.longitude <= point.longitude && point.longitude <= box.ne.longitude);
            }
        }
    }

    @Test
    public void overlayDrawsTheMiddleSquareAndTheBullsEyeOnlyWhenZoomedIn() {
        MapReady mapReady = openMap();
        GoogleMap map = mapReady.getMap();
        // The SDK's bounding square of the address, in the app's own LatLng type rather than the
        // Maps one.
        BoundingBox square = W3wSdk.getInstance().boundingBox(new com.elnevia.photos.android.model.LatLng(LAT, LNG));

        // The middle square is taken as the last polygon added. Its extremes come from a scan of
        // its corners that starts from reversed bounds such as south 90 and north -90, so the
        // first corner replaces them.
        Polygon middle = map.getPolygons().get(map.getPolygons().size() - 1);
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng corner : middle.getPoints()) {
            south = Math.min(south, corner.latitude);
            north = Math.max(north, corner.latitude);
            west = Math.min(west, corner.longitude);
            east = Math.max(east, corner.longitude);
        }
        // Five points means four corners plus the first repeated, and each edge must match the SDK
        // box to within 1e-9 degrees.
        assertEquals(5, middle.getPoints().size());
        assertEquals(square.getSw().getLat(), south, 1e-9);
        assertEquals(square.getNe().getLat(), north, 1e-9);
        assertEquals(square.getSw().getLng(), west, 1e-9);
        assertEquals(square.getNe().getLng(), east, 1e-9);
        assertEquals(5, rings(map));

        // At zoom 17 the drawer must draw no rings, and any polyline left must have no points.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 17f));
        mapReady.getDrawer().forceDrawGridOnMap(new LatLng(LAT, LNG), 17f);
        assertEquals(0, rings(map));
        for (Polyline line : map.getPolylines()) {
            assertTrue(line.getPoints().isEmpty());
        }
    }
}
