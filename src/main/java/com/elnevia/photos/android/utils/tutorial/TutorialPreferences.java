/*
 * Stores in a private SharedPreferences file whether the tutorial has been shown, read back by
 * wasTutorialDisplayed.
 */
package com.elnevia.photos.android.utils.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

public class TutorialPreferences {

    /**
     * Renaming this file would start a new preferences file, and wasTutorialDisplayed would report
     * false again.
     */
    private static final String TUTORIAL_SHARED_PREFS = "TutorialPreferencesDoNotChangeName";
    private static final String TUTORIAL_DISPLAYED_PREF = "TutorialPreferences.TUTORIAL_DISPLAYED_PREF";

    private SharedPreferences sharedPref;

    public TutorialPreferences(Context context) {

        sharedPref = context.getSharedPreferences(TUTORIAL_SHARED_PREFS, Context.MODE_PRIVATE);

    }

    public void setTutorialDisplayed(boolean value) {

        sharedPref.edit().putBoolean(TUTORIAL_DISPLAYED_PREF, value).apply();

    }

    public boolean wasTutorialDisplayed() {

        // Returns false until setTutorialDisplayed has written a value.
        return sharedPref.getBoolean(TUTORIAL_DISPLAYED_PREF, false);

    }
}
