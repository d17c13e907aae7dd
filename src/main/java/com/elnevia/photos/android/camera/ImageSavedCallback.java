/*
 * Receives the path of a saved image; the path is marked nullable.
 */
package com.elnevia.photos.android.camera;

import android.support.annotation.Nullable;

public interface ImageSavedCallback {
    void onImageSaved(@Nullable String path);
}
