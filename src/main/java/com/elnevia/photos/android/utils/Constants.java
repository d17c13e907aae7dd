package com.elnevia.photos.android.utils;

public final class Constants {

    /**
     * The square the map opens on when it is opened from the camera with no address known.
     */
    public static final String DEFAULT_THREE_WORD_ADDRESS = "sujo.tetin.rulal";

    public static final float ZOOM_LEVEL_4 = 4f;
    public static final float ZOOM_LEVEL_16 = 16f;
    public static final float ZOOM_LEVEL_18 = 18f;
    public static final float ZOOM_LEVEL_19 = 19f;
    public static final float ZOOM_LEVEL_20 = 20f;

    /**
     * The pin handler's zoom bands, in rising order.
     */
    public static final float ZOOM_STATE_0 = 0f;
    public static final float ZOOM_STATE_1 = 1f;
    public static final float ZOOM_STATE_2 = 2f;
    public static final float ZOOM_STATE_3 = 3f;

    private Constants() {
    }
}
