/*
 * Writes a captured bitmap as a JPEG file into a pictures folder under the given cache directory
 * on a background thread, then passes the file's absolute path to the callback on the UI thread.
 * Portrait captures are first rotated 90 degrees into a new bitmap before saving. The result path
 * is null when the folder cannot be created or an IOException occurs; in that case the callback is
 * not invoked and only a warning is logged.
 */
package com.elnevia.photos.android.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveCapturedImageTask extends AsyncTask<byte[], String, String> {

    private static final String TAG = SaveCapturedImageTask.class.getSimpleName();

    private final Bitmap bitmapToSave;
    private final ImageSavedCallback imageSavedCallback;
    private File externalCacheDir;
    private boolean landscape;

    SaveCapturedImageTask(Bitmap bitmapToSave, boolean landscape, ImageSavedCallback imageSavedCallback, File externalCacheDir) {
        this.landscape = landscape;
        this.bitmapToSave = bitmapToSave;
        this.imageSavedCallback = imageSavedCallback;
        this.externalCacheDir = externalCacheDir;
    }


    /**
     * Saving the image as a file in the cache directory of the external storage
     */
    @Override
    protected String doInBackground(byte[]... data) {
        File croppedImgFile = null;
        try {

            Bitmap croppedBitmap = bitmapToSave;
            // Only portrait captures are rotated; the source bitmap is recycled right after the
            // rotated copy has been made.
            if (!landscape) {
                croppedBitmap = getRotatedBitmap(bitmapToSave);
                recycleBitmap(bitmapToSave);
            }
            croppedImgFile = saveBitmap(croppedBitmap);
            recycleBitmap(croppedBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return croppedImgFile != null ? croppedImgFile.getAbsolutePath() : null;

    }

    private File saveBitmap(Bitmap croppedBitmap) throws IOException {
        ByteArrayOutputStream bytesCroppedImg = new ByteArrayOutputStream();
        // The whole image is compressed into memory at JPEG quality 100 before the folder is
        // checked.
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytesCroppedImg);
        File tempImageDir = new File(externalCacheDir, "pictures");
        File finalImage = null;
        // The folder is created on first use; if it neither exists nor can be created, no file is
        // written and null is returned.
        if (tempImageDir.exists() || tempImageDir.mkdirs()) {
            // The file is named after the current time in milliseconds, so a time of 123456789 ms
            // gives 123456789.jpg.
            finalImage = new File(tempImageDir, System.currentTimeMillis() + ".jpg");
            // Try-with-resources closes the stream even when the write fails; the IOException then
            // propagates to doInBackground, which returns null.
            try (FileOutputStream fileOutputStream =  new FileOutputStream(finalImage)) {
                fileOutputStream.write(bytesCroppedImg.toByteArray());
                fileOutputStream.flush();
            }

            recycleBitmap(croppedBitmap);
        }
        return finalImage;
    }

    private Bitmap getRotatedBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotating by 90 degrees swaps the output's dimensions, so a 4000x3000 source becomes
        // 3000x4000.
        matrix.postRotate(90);
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        Log.d(TAG, "Original W and H " + originalWidth + " " + originalHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // A non-null path goes to the callback; null means saving failed.
        if (s != null) {
            imageSavedCallback.onImageSaved(s);
        } else {
            Log.w(TAG, "Failed to create subdirectory in cache");
        }
    }
}
