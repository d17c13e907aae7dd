/*
 * Keeps one RatioType, under its constant name, in a private preferences file named after the
 * class.
 */
package com.elnevia.photos.android.utils.ratio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The picture ratio the user picked last; 16:9 until one is saved.
 */
public class RatioPreferences {

    private static final String RATIO_SHARED_PREFS = RatioPreferences.class.getSimpleName();
    private static final String KEY_RATIO = "RatioPreferences.KEY_RATIO";

    private final SharedPreferences sharedPref;

    public RatioPreferences(Context context) {
        sharedPref = context.getSharedPreferences(RATIO_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void saveRatio(RatioType ratio) {
        sharedPref.edit().putString(KEY_RATIO, ratio.name()).apply();
    }

    public RatioType getRatio() {
        // valueOf throws for a stored string that no constant matches, so renaming a constant
        // breaks a user's saved choice.
        return RatioType.valueOf(sharedPref.getString(KEY_RATIO, RatioType.RATIO_16_9.name()));
    }
}
