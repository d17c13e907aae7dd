/*
 * Aspect ratios used to crop images, each matched to a saved RatioType. getFactor returns the long
 * side over the short side; for 16:9 that is about 1.78.
 */
package com.elnevia.photos.android.transformers;

import com.elnevia.photos.android.utils.ratio.RatioType;

public enum ScaleFactor {

    RATIO_16_9(16, 9),
    RATIO_5_3(5, 3),
    RATIO_3_2(3, 2),
    RATIO_4_3(4, 3),
    RATIO_1_1(1, 1);

    private final float height;
    private final float width;

    /**
     * x is stored as width and y as height, so every listed factor is at least 1.
     */
    ScaleFactor(float x, float y) {
        this.height = y;
        this.width = x;
    }

    public float getFactor() {
        return width / height;
    }

    public static ScaleFactor getScaleByRatio(RatioType savedRatio) {
        switch (savedRatio) {
            case RATIO_16_9:
                return RATIO_16_9;
            case RATIO_5_3:
                return RATIO_5_3;
            case RATIO_1_1:
                return RATIO_1_1;
            case RATIO_4_3:
                return RATIO_4_3;
            case RATIO_3_2:
                return RATIO_3_2;
        }
        // Any RatioType without a case here falls back to 16:9.
        return RATIO_16_9;
    }
}
