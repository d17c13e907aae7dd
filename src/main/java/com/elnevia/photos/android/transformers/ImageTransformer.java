/*
 * Contract for steps that take a bitmap and return a transformed bitmap.
 */
package com.elnevia.photos.android.transformers;

import android.graphics.Bitmap;

public interface ImageTransformer {

    Bitmap transform(Bitmap original);
}
