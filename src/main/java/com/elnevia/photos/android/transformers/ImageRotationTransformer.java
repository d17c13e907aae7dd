/*
 * Flips a bitmap vertically and then rotates it 180 degrees. Together these mirror it left to
 * right, with filtering on.
 */
package com.elnevia.photos.android.transformers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageRotationTransformer implements ImageTransformer{

    @Override
    public Bitmap transform(Bitmap original){
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        matrix.postRotate(180f);

        int width = original.getWidth();
        int height = original.getHeight();

        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }
}
