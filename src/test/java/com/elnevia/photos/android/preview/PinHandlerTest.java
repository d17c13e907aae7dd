/*
 * Feeds a PinHandler a series of zoom levels and checks two things at each step: whether the pin
 * or the whole marker is visible, and which zoom values reach the listener.
 */
package com.elnevia.photos.android.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinHandlerTest {

    @Test
    public void pinShowsFarOutHidesZoomingInAndComesBackZoomingOut() {
        RelativeLayout marker = new RelativeLayout(RuntimeEnvironment.getApplication());
        ImageView pin = new ImageView(RuntimeEnvironment.getApplication());
        PinHandler handler = new PinHandler(marker, pin);
        List<Float> redraws = new ArrayList<>();
        // The listener records every zoom it is told about, so the final list shows which calls
        // counted as changes.
        handler.setOnZoomChangedListener(redraws::add);

        handler.checkZoomLevel(10f);
        assertEquals(View.VISIBLE, pin.getVisibility());
        handler.checkZoomLevel(17f);
        // The first 17 adds nothing to the list but 19.5 does, so not every new zoom is reported;
        // at 19.5 the pin hides while the marker stays shown.
        handler.checkZoomLevel(19.5f);
        assertEquals(View.INVISIBLE, pin.getVisibility());
        assertEquals(View.VISIBLE, marker.getVisibility());
        handler.checkZoomLevel(20.5f);
        // The repeated 20.5 is not reported again; at this level the marker itself is hidden.
        handler.checkZoomLevel(20.5f);
        assertEquals(View.INVISIBLE, marker.getVisibility());
        handler.checkZoomLevel(17f);
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals(View.VISIBLE, marker.getVisibility());

        // The expected list is 10, 19.5, 20.5 and the return to 17; the first 17 and the second
        // 20.5 are absent.
        assertEquals(Arrays.asList(10f, 19.5f, 20.5f, 17f), redraws);
    }
}
