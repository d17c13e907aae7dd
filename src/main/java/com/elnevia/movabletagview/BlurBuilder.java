package com.elnevia.movabletagview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs in plain Java: the image is shrunk, box-blurred three times across and down, and grown
 * back, so it works wherever Bitmap's pixels can be read.
 */
public final class BlurBuilder {

    private static final float SCALE = 0.25f;
    private static final int RADIUS = 3;
    private static final int PASSES = 3;

    private BlurBuilder() {
    }

    /**
     * @return the whole image, fitted to the area's size and blurred
     */
    public static Bitmap blur(Context context, Bitmap image, Area area) {
        return blur(context, Bitmap.createScaledBitmap(image, area.width, area.height, true));
    }

    /**
     * @return a blurred copy of the image, of its size
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(blurred, image.getWidth(), image.getHeight(), true);
    }

    /**
     * Averages each pixel with RADIUS neighbours on either side along one direction: a line
     * holds length pixels step apart, and the lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int pixel = in[start + k * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
