/*
 * Holds one gallery image's file path, media-store id and coordinates, exposed through getters
 * only.
 */
package com.elnevia.photos.android.gallery;

public class GalleryItem {

    private String path;
    private double id;
    private double latitude;
    private double longitude;

    /**
     * The boxed Double arguments are unboxed into primitives, so a null latitude or longitude
     * throws NullPointerException.
     */
    public GalleryItem(String path, double id, Double latitude, Double longitude) {
        this.path = path;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPath() {
        return path;
    }

    public double getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
