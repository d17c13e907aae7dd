/*
 * Writes a bitmap as a PNG into a "pictures" folder under the app's external files directory on a
 * background thread, then passes a Uri for that file to the listener on the main thread. The
 * listener must also be an Activity, because it is cast to one to find the directory. On an
 * IOException the listener receives null instead of a Uri.
 */
package com.elnevia.photos.android.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.elnevia.photos.android.W3wPhotoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveSharedImageTask extends AsyncTask<Object, Object, Uri> {

    private static final String TAG = SaveSharedImageTask.class.getSimpleName();

    private final OnSharedSavedInterface onShareSavedListener;
    private final Bitmap bitmap;

    SaveSharedImageTask(OnSharedSavedInterface onShareSavedListener, Bitmap bitmap) {
        this.onShareSavedListener = onShareSavedListener;
        this.bitmap = bitmap;
    }

    @Override
    protected Uri doInBackground(Object... objects) {
        Uri bmpUri = null;

        try {
            File cacheDir = ((Activity)onShareSavedListener).getExternalFilesDir(null);
            File subCacheDir = new File(cacheDir, "pictures");
            // A failed mkdirs is only logged; opening the file below then throws, and the result
            // stays null.
            if (!subCacheDir.exists() && !subCacheDir.mkdirs()) {
                Log.w(TAG, "Failed to create subdirectory in cache");
            }
            // The current time in milliseconds names the file, so successive shares write separate
            // files.
            File file = new File(subCacheDir, System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // With a null bitmap an empty file is still written, and its Uri is still returned.
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                bmpUri = FileProvider.getUriForFile(W3wPhotoApplication.getContext(), "com.elnevia.photos.android.provider", file);
            } else {
                bmpUri = Uri.fromFile(file);
            }

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return bmpUri;
    }

    @Override
    protected void onPostExecute(Uri bitmapUri) {
        super.onPostExecute(bitmapUri);
        // Runs on the main thread, so the listener can start activities directly.
        if (onShareSavedListener != null) onShareSavedListener.onSavedCompleted(bitmapUri);
    }
}
