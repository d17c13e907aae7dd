/*
 * Drives MapAddressHandler directly with a label and a warning TextView. Starting from a fixed
 * square, each updated address sets the label and the nearest place. The nearest place falls back
 * to a country name, then to an empty string out at sea. The warning shows only once the square is
 * far from the start, and a null update keeps the last address.
 */
package com.elnevia.photos.android;

import android.view.View;
import android.widget.TextView;

import com.elnevia.photos.android.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapAddressHandlerTest {

    @Test
    public void nearestPlaceFallsBackToTheCountryThenToNothingAndFarSquaresWarn() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        TextView warning = new TextView(RuntimeEnvironment.getApplication());
        // Only the label and the warning are checked, so the other three views are passed as null.
        MapAddressHandler handler = new MapAddressHandler(label, null, null, null, warning);
        // Distance for the warning is measured from this starting square.
        handler.setStartingAddress(new LatLng(LAT, LNG));

        // 0.0001 degrees of latitude is about 11 m north, close enough that the warning stays
        // hidden and the nearest place is still the city.
        handler.updateAddress(address(LAT + 0.0001, LNG));
        assertEquals(address(LAT + 0.0001, LNG), label.getText().toString());
        assertEquals("London", handler.getNearestPlace());
        assertEquals(View.INVISIBLE, warning.getVisibility());

        handler.updateAddress(address(48.0, 3.0));
        assertEquals("France", handler.getNearestPlace());
        assertEquals(View.VISIBLE, warning.getVisibility());

        // A point in the open Atlantic has no city or country, so the nearest place is expected to
        // be empty.
        handler.updateAddress(address(0, -30));
        assertEquals("", handler.getNearestPlace());
        // A null update is ignored and the previous address is kept.
        handler.updateAddress(null);
        assertEquals(address(0, -30), handler.getThreeWordAddr());
    }
}
