/*
 * Tests the address engine wrapper through its shared instance at the Host coordinates. It covers
 * converting a point to a three-word address and back in two languages, the size of the square an
 * address names, grid lines, nearest-place and country lookups, and how each lookup reports bad
 * input. assertInside treats a box as closed on its south and west edges and open on its north and
 * east edges, so a point on a north or east edge counts as outside. One test replaces the static
 * engine field by reflection and restores it in a finally block, so later tests keep the working
 * engine.
 */
package com.elnevia.photos.android.sdk;

import com.elnevia.exception.W3wException;
import com.elnevia.photos.android.model.BoundingBox;
import com.elnevia.photos.android.model.GridLine;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.sharingsettings.SettingsPrefManager;
import com.elnevia.sharingsettings.model.SharingConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class W3wSdkTest {
    private final W3wSdk sdk = W3wSdk.getInstance();
    private final LatLng point = new LatLng(LAT, LNG);

    private static void assertInside(BoundingBox box, LatLng position) {
        assertTrue(box.getSw().getLat() <= position.getLat() && position.getLat() < box.getNe().getLat());
        assertTrue(box.getSw().getLng() <= position.getLng() && position.getLng() < box.getNe().getLng());
    }

    @Test
    public void addressesNameOneSquareOfAboutThreeMetresInEachLanguage() {
        String english = sdk.reverseGeocode(LAT, LNG, "en");
        String german = sdk.reverseGeocode(LAT, LNG, "de");
        // English addresses are three lower-case words joined by dots, and the German address for
        // the same point differs.
        assertTrue(english.matches("[a-z]+\\.[a-z]+\\.[a-z]+"));
        assertNotEquals(english, german);
        BoundingBox square = sdk.boundingBox(point);
        assertInside(square, point);
        assertInside(square, sdk.forwardGeocode(english));
        assertInside(square, sdk.forwardGeocode(german));
        // Width and height are measured along the south and west edges; each must be 3 m within
        // 0.3.
        double width = sdk.getDistance(square.getSw(), new LatLng(square.getSw().getLat(), square.getNe().getLng()));
        double height = sdk.getDistance(square.getSw(), new LatLng(square.getNe().getLat(), square.getSw().getLng()));
        assertEquals(3, width, 0.3);
        assertEquals(3, height, 0.3);
        // A step of 1e-6 degrees past the east edge must give a different address, which shows the
        // edge is a real boundary.
        LatLng east = new LatLng(LAT, square.getNe().getLng() + 1e-6);
        assertNotEquals(english, sdk.reverseGeocode(east.getLat(), east.getLng(), "en"));
        // Exactly these three languages are expected, in this order.
        assertEquals(Arrays.asList("en", "de", "fr"), sdk.getAvailableLanguages());
    }

    @Test
    public void gridLinesAreTheSquaresEdgesLatitudesFirstAndBoundedInNumber() {
        BoundingBox square = sdk.boundingBox(point);
        // The window reaches 0.0001 degrees on each side of the point.
        List<GridLine> lines = sdk.gridLines(new LatLng(LAT - 0.0001, LNG - 0.0001), new LatLng(LAT + 0.0001, LNG + 0.0001));
        boolean south = false, west = false;
        int latitudes = 0;
        for (GridLine line : lines) {
            boolean horizontal = line.getStartPos().getLat() == line.getEndPos().getLat();
            if (horizontal) {
                // A horizontal line at any index other than the count of horizontal lines seen so
                // far would mean a longitude line came before it.
                assertEquals("latitude lines come first", latitudes++, lines.indexOf(line));
            }
            south |= horizontal && Math.abs(line.getStartPos().getLat() - square.getSw().getLat()) < 1e-9;
            west |= !horizontal && Math.abs(line.getStartPos().getLng() - square.getSw().getLng()) < 1e-9;
        }
        assertTrue(south && west);
        // About eight latitude lines (7 to 9) cross the small window, while a window 10 degrees
        // tall and 20 degrees wide gives no lines at all.
        assertEquals(8, latitudes, 1);
        assertTrue(sdk.gridLines(new LatLng(40, -10), new LatLng(50, 10)).isEmpty());
    }

    @Test
    public void nearestPlaceAndCountryComeFromTheNearestPlaceWithinReach() {
        assertEquals("London", sdk.getNearestPlace(RuntimeEnvironment.getApplication(), point).name);
        // A point with no place in reach still returns a result object, but its name is null.
        assertNull(sdk.getNearestPlace(RuntimeEnvironment.getApplication(), new LatLng(48.0, 3.0)).name);
        assertEquals("FR", sdk.getCountry(new LatLng(48.0, 3.0)).getCountryCode());
        // A point in open ocean gives the code text Unknown Region, while the invalid latitude -91
        // below gives null.
        assertEquals("Unknown Region", sdk.getCountry(new LatLng(0, -30)).getCountryCode());
    }

    @Test
    public void lookupsGiveNullOrEmptyOnEngineErrorsAndSetLanguagePassesThem() throws W3wException {
        // Each of the following gives null or an empty list instead of throwing: unknown words, a
        // two-word string, an unknown language, a latitude past 90, and a window whose second
        // corner lies south of its first.
        assertNull(sdk.forwardGeocode("table.chair.lamp"));
        assertNull(sdk.forwardGeocode("sujo.tetin"));
        assertNull(sdk.reverseGeocode(LAT, LNG, "xx"));
        assertNull(sdk.reverseGeocode(95, LNG, "en"));
        assertNull(sdk.boundingBox(new LatLng(95, LNG)));
        assertNull(sdk.getCountry(new LatLng(-91, LNG)));
        assertTrue(sdk.gridLines(new LatLng(LAT, LNG), new LatLng(LAT - 1, LNG)).isEmpty());
        // Unlike the lookups, setLanguage throws on an unknown code, and the exception carries a
        // message.
        try {
            sdk.setLanguage("xx");
            fail();
        } catch (W3wException expected) {
            assertNotEquals(null, expected.getMessage());
        }
        // After switching to French, an English address still converts back into the same square.
        sdk.setLanguage("fr");
        assertInside(sdk.boundingBox(point), sdk.forwardGeocode(sdk.reverseGeocode(LAT, LNG, "en")));
        sdk.setLanguage("en");

        // An engine that cannot start is reported to the caller.
        SettingsPrefManager prefManager = new SettingsPrefManager(RuntimeEnvironment.getApplication());
        SharingConfiguration configuration = prefManager.getW3wSharing();
        configuration.setMapLanguageCode("xx");
        prefManager.saveSharingConfiguration(configuration);
        // Clearing the static engine makes initW3wSdk build a new one using the stored map
        // language xx; finally puts the original engine back whatever happens.
        Object engine = ReflectionHelpers.getStaticField(W3wSdk.class, "engine");
        ReflectionHelpers.setStaticField(W3wSdk.class, "engine", null);
        try {
            sdk.initW3wSdk(RuntimeEnvironment.getApplication());
            fail();
        } catch (W3wException expected) {
            assertNotEquals(null, expected.getMessage());
        } finally {
            ReflectionHelpers.setStaticField(W3wSdk.class, "engine", engine);
        }
    }
}
