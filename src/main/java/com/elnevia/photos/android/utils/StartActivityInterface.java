package com.elnevia.photos.android.utils;

/**
 * Opens the screen that follows, with the path of the image saved for it.
 */
public interface StartActivityInterface {
    void startNextActivity(String path);
}
