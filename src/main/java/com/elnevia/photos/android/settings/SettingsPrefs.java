/*
 * Stores and reads the three boolean settings of the settings screen in one private
 * SharedPreferences file, named after this class. The preferences handle is static and is replaced
 * by each construction, so every instance reads and writes the same file.
 */
package com.elnevia.photos.android.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {
    /**
     * Static and reassigned in every constructor, so an instance must be created before any getter
     * or setter runs.
     */
    private static SharedPreferences settingsPrefs;
    private static final String APP_SHARED_PREFS = SettingsPrefs.class.getSimpleName();

    private static final String KEY_PREFS_SHOW_NEAREST_PLACE = "KEY_PREFS_SHOW_NEAREST_PLACE";
    private static final String KEY_PREFS_SAVE_ORIGINAL_PHOTO = "KEY_PREFS_SAVE_ORIGINAL_PHOTO";
    private static final String KEY_PREFS_SAVE_LABELED_PHOTO = "KEY_PREFS_SAVE_LABELED_PHOTO";

    public SettingsPrefs(Context context) {
        settingsPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void setShowCityLabel(boolean status) {
        saveValue(KEY_PREFS_SHOW_NEAREST_PLACE, status);
    }

    public void setSaveOriginalPhoto(boolean status) {
        saveValue(KEY_PREFS_SAVE_ORIGINAL_PHOTO, status);
    }

    public void setSaveLabeledPhoto(boolean status) {
        saveValue(KEY_PREFS_SAVE_LABELED_PHOTO, status);
    }

    public boolean getShowNearestPlace() {
        return getNearestPlaceValue(KEY_PREFS_SHOW_NEAREST_PLACE);
    }

    public boolean getSaveOriginalPhoto() {
        return getValue(KEY_PREFS_SAVE_ORIGINAL_PHOTO);
    }

    public boolean getSaveLabeledPhoto() {
        return getValue(KEY_PREFS_SAVE_LABELED_PHOTO);
    }

    private void saveValue(String key, boolean value) {
        SharedPreferences.Editor prefsEditor = settingsPrefs.edit();
        prefsEditor.putBoolean(key, value);
        // apply writes to disk asynchronously, but a following get on the same preferences already
        // sees the new value.
        prefsEditor.apply();
    }

    private boolean getValue(String key) {
        // Both save switches default to true when no value has been stored yet.
        return settingsPrefs.getBoolean(key, true);
    }

    private boolean getNearestPlaceValue(String key) {
        // The nearest-place switch defaults to false, unlike the others, so it reads through its
        // own helper.
        return settingsPrefs.getBoolean(key, false);
    }
}
