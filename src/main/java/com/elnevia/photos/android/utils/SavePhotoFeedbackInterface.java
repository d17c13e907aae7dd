package com.elnevia.photos.android.utils;

/**
 * Told when a photo could not be saved.
 */
public interface SavePhotoFeedbackInterface {
    void onError();
}
