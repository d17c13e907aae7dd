/*
 * Reports a tapped gallery image's file path and its coordinates.
 */
package com.elnevia.photos.android.gallery;

interface GalleryClickListener {
    void onImageClick(String imagePath, double latitude, double longitude);
}
