/*
 * Checks that ImageRatioTransformer crops a blank bitmap to the asked ratio, keeping the longer
 * side where it fits and keeping the top-left pixel in place.
 */
package com.elnevia.photos.android.transformers;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageTransformerTest {

    /**
     * Runs the transformer on a blank ARGB_8888 bitmap of the given size, so only the output's
     * dimensions matter here.
     */
    private static Bitmap crop(int width, int height, ScaleFactor factor) {
        return new ImageRatioTransformer(factor).transform(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void ratioCropKeepsTheLargestRegionOfTheRatioFromTheTopLeft() {
        // Portrait 3000x4000 at 16:9 keeps the full height and takes a width of 4000*9/16 = 2250.
        Bitmap portrait = crop(3000, 4000, ScaleFactor.RATIO_16_9);
        assertEquals(2250, portrait.getWidth());
        assertEquals(4000, portrait.getHeight());
        // Here 4000*3/4 = 3000 would exceed the width of 1000, so the width is kept and the height
        // becomes 1000*4/3, truncated to 1333.
        Bitmap narrowPortrait = crop(1000, 4000, ScaleFactor.RATIO_4_3);
        assertEquals(1000, narrowPortrait.getWidth());
        assertEquals(1333, narrowPortrait.getHeight());
        Bitmap landscape = crop(4000, 3000, ScaleFactor.RATIO_16_9);
        assertEquals(4000, landscape.getWidth());
        assertEquals(2250, landscape.getHeight());
        // 1200x800 at 1:1 gives the 800x800 square that the short side allows.
        Bitmap square = crop(1200, 800, ScaleFactor.RATIO_1_1);
        assertEquals(800, square.getWidth());
        assertEquals(800, square.getHeight());

        // A red pixel at the origin must survive the crop, which shows the region starts at the
        // top left.
        Bitmap marked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        marked.setPixel(0, 0, Color.RED);
        assertEquals(Color.RED, new ImageRatioTransformer(ScaleFactor.RATIO_1_1).transform(marked).getPixel(0, 0));
    }
}
