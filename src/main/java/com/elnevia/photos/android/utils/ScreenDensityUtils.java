/*
 * Converts dp to pixels: 16 dp at 480 dpi gives 16 × 480 / 160 = 48 px.
 */
package com.elnevia.photos.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenDensityUtils {

    private ScreenDensityUtils() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
