/*
 * Callback that receives the Uri of an image saved for sharing, or null.
 */
package com.elnevia.photos.android.share;

import android.net.Uri;

interface OnSharedSavedInterface {

    void onSavedCompleted(Uri bitmapUri);
}
