/*
 * Decodes a stored image and, for gallery files, rotates the bitmap by the quarter turn its EXIF
 * tag names.
 */
package com.elnevia.photos.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * Decodes the image file, or returns null. The app's own shots are saved upright; a gallery
     * image is turned upright by its EXIF orientation.
     */
    public static Bitmap loadBitmap(String path, boolean fromGallery) {
        if (path == null) {
            return null;
        }
        // Null when the file can't be decoded, and that null is returned as is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || !fromGallery) {
            return bitmap;
        }
        int degrees = 0;
        try {
            // A missing tag reads as normal; any value other than the three rotations leaves
            // degrees at 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An unreadable EXIF block is not fatal; the image is returned unrotated.
            Log.w(TAG, "No orientation for " + path + ": " + e.getMessage());
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps the sides, so a 4000 by 3000 image comes out 3000 by 4000;
        // true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
