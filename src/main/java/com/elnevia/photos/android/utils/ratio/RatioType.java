/*
 * Lists the picture ratios a user can pick; their names are what RatioPreferences stores.
 */
package com.elnevia.photos.android.utils.ratio;

public enum RatioType {
    RATIO_16_9,
    RATIO_5_3,
    RATIO_3_2,
    RATIO_4_3,
    RATIO_1_1
}
