/*
 * Crops a bitmap from its top-left corner to the proportion given by a ScaleFactor, keeping the
 * largest region of that proportion that fits.
 */
package com.elnevia.photos.android.transformers;

import android.graphics.Bitmap;
import android.util.Log;

public class ImageRatioTransformer implements ImageTransformer {

    private static final String TAG = ImageRatioTransformer.class.getSimpleName();
    private final ScaleFactor scaleFactor;

    public ImageRatioTransformer(ScaleFactor scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public Bitmap transform(Bitmap originalBitmap){
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        Log.d(TAG, "Bitmap size: W=" + width + " X H=" + height);

        // Portrait 1080x1920 at 4:3: newWidth is 1920/1.333, about 1440, which is not below 1080,
        // so height becomes 1080*1.333 = 1440, giving 1080x1440. Landscape 1920x1080 gives
        // 1440x1080.
        if (width < height) {
            int newWidth = (int) (height / scaleFactor.getFactor());
            if (newWidth < width) {
                width = newWidth;
            } else {
                height = (int) (width * scaleFactor.getFactor());
            }
        } else {
            int newHeight = (int) (width / scaleFactor.getFactor());
            if (newHeight < height) {
                height = newHeight;
            } else {
                width = (int) (height * scaleFactor.getFactor());
            }
        }

        // The crop starts at (0,0), so only the right or bottom edge is cut away.
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height);

    }
}
