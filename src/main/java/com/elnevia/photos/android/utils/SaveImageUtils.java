/*
 * Runs once as an AsyncTask: doInBackground writes the bitmap on a worker thread and returns the
 * file's path, or null on any failure, and onPostExecute, back on the main thread, hands that path
 * to the saved callback or turns the null into the feedback's onError.
 */
package com.elnevia.photos.android.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.elnevia.photos.android.camera.ImageSavedCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a bitmap as a JPEG off the main thread, into a public pictures folder named after the
 * app; the file name is the template filled with the time. The path goes to the callback on the
 * main thread, or the feedback hears of the failure.
 */
public class SaveImageUtils extends AsyncTask<Void, Void, String> {

    private static final String TAG = SaveImageUtils.class.getSimpleName();
    private final Bitmap bitmap;
    private final ImageSavedCallback imageSavedCallback;
    private final SavePhotoFeedbackInterface feedback;
    private final String folderName;
    private final String failedToCreateSubdirectory;
    private final String imageNameTemplate;

    public SaveImageUtils(Bitmap bitmap, ImageSavedCallback imageSavedCallback,
                          SavePhotoFeedbackInterface feedback, String folderName,
                          String failedToCreateSubdirectory, String imageNameTemplate) {
        this.bitmap = bitmap;
        this.imageSavedCallback = imageSavedCallback;
        this.feedback = feedback;
        this.folderName = folderName;
        this.failedToCreateSubdirectory = failedToCreateSubdirectory;
        this.imageNameTemplate = imageNameTemplate;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        // exists is checked first because mkdirs returns false for a folder that is already there;
        // the given message is only logged.
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w(TAG, failedToCreateSubdirectory);
            return null;
        }
        // Locale.US keeps the digits ASCII on any device, and the milliseconds keep two saves made
        // within one second apart.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // The template must hold one format slot, such as %s, for the time.
        File file = new File(folder, String.format(imageNameTemplate, time));
        // The stream is closed on every path, failure included.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Saving " + file + " failed: " + e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            imageSavedCallback.onImageSaved(path);
        } else {
            feedback.onError();
        }
    }
}
