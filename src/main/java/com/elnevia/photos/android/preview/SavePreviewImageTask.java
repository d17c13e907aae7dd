/*
 * Draws an overlay bitmap onto a copy of a base image at given offsets in the base image's pixels,
 * writes the result as a JPEG into a "pictures" folder under the given cache directory, and hands
 * the file path to a listener on the main thread. The work runs in the background and the callback
 * runs in onPostExecute.
 */
package com.elnevia.photos.android.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;

import com.elnevia.photos.android.utils.StartActivityInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Params and progress are unused; the result is the JPEG's absolute path, or null when writing
 * fails.
 */
class SavePreviewImageTask extends AsyncTask<Object, Object, String> {

    private final StartActivityInterface startActivityListener;
    private static final String TAG = SavePreviewImageTask.class.getSimpleName();
    private final Bitmap bitmap;
    private File externalCacheDir;
    private final Bitmap bitmapFromLayout;
    private final float overlayLayoutLeft;
    private final float overlayLayoutTop;

    SavePreviewImageTask(File externalCacheDir, Bitmap bitmap, Bitmap bitmapFromLayout,
                         float overlayLayoutLeft, float overlayLayoutTop, StartActivityInterface startActivityInterface) {

        this.externalCacheDir = externalCacheDir;
        this.bitmap = bitmap;
        this.bitmapFromLayout = bitmapFromLayout;
        this.overlayLayoutLeft = overlayLayoutLeft;
        this.overlayLayoutTop = overlayLayoutTop;
        this.startActivityListener = startActivityInterface;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        // A Canvas needs a mutable bitmap, so drawing happens on a copy and the passed bitmap is
        // left as it is.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(mutableBitmap, new Matrix(), null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The overlay goes at the given offsets; FILTER_BITMAP_FLAG turns on bitmap filtering.
        canvas.drawBitmap(bitmapFromLayout, overlayLayoutLeft, overlayLayoutTop, paint);

        File file = null;
        try {
            File imagePath = new File(externalCacheDir, "pictures");
            // A failed mkdirs is only logged; the FileOutputStream below then throws and is
            // caught, and no path is returned.
            if (!imagePath.exists() && !imagePath.mkdirs()) {
                Log.w(TAG, "Failed to create subdirectory in cache");
            }
            // The file is named after the current time in milliseconds.
            file = new File(imagePath, System.currentTimeMillis() + ".jpg");

            ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
            // Compressed in memory at full JPEG quality before any bytes reach the file.
            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytesImg);

            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(bytesImg.toByteArray());
                outputStream.flush();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            file = null;
        }
        // Null when the JPEG could not be written.
        return file != null ? file.getAbsolutePath() : null;
    }

    @Override
    protected void onPostExecute(String bitmapUri) {
        super.onPostExecute(bitmapUri);
        // Runs on the main thread; the path is handed on only when a listener was given and the
        // JPEG was written.
        if (startActivityListener != null && bitmapUri != null) {
            startActivityListener.startNextActivity(bitmapUri);
        }
    }


}
