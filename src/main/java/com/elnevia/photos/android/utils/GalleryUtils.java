package com.elnevia.photos.android.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class GalleryUtils {

    /**
     * Has the media store scan the saved file, so that the gallery lists it.
     */
    public void addPhotoToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
