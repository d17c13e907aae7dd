/*
 * Stores the module's sharing settings in a private SharedPreferences file: a colon-separated
 * string of nine 1/0 flags and separate sharing and map language codes. saveSharingConfiguration
 * writes the string and codes, and getW3wSharing reads them back into a SharingConfiguration,
 * using defaults for missing values. A missing map language falls back to the language provider
 * registered with SettingsModule and is also passed to the analytics callback as a user property.
 */
package com.elnevia.sharingsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.exceptions.LanguageProviderException;
import com.elnevia.sharingsettings.model.SharingConfiguration;

/**
 * Class for managing the share settings across the module
 */

public class SettingsPrefManager {

    /**
     * The file name comes from the class name, so renaming the class would leave saved settings
     * behind in the old file.
     */
    private static final String APP_SHARED_PREFS = SettingsPrefManager.class.getSimpleName();
    /**
     * Static and reassigned by every constructor, so all instances use the preferences from the
     * most recently given context; an instance must be constructed before any method runs.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Holds the colon-separated flag string, not a language code.
     */
    private static final String KEY_PREFS_SHARING_LANGUAGE = "KEY_PREFS_SHARING_LANGUAGE";
    private static final String KEY_PREFS_SHARING_LANGUAGE_CODE = "KEY_PREFS_SHARING_LANGUAGE_CODE";
    private static final String KEY_PREFS_MAP_LANGUAGE = "KEY_PREFS_MAP_LANGUAGE";
    private static final String ONE = "1";
    private static final String ZERO = "0";
    private final static String TAG = SettingsPrefManager.class.getSimpleName();


    public SettingsPrefManager(Context context) {
        sharedPrefs =
                context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Retrieves the share settings saved in the module
     *
     * @return share settings
     */
    @NonNull
    public SharingConfiguration getW3wSharing() {
        String shareSettings = sharedPrefs.getString(KEY_PREFS_SHARING_LANGUAGE, null);
        if (shareSettings == null){
            // The default has nine fields like a saved string, with only the first flag set.
            shareSettings = SharingSettingsConstants.SHARE_SETTINGS_DEFAULT;
        }
        String sharingLanguage = sharedPrefs.getString(KEY_PREFS_SHARING_LANGUAGE_CODE, null);
        if (sharingLanguage == null){
            // With no sharing language stored, the map language is used.
            sharingLanguage = getMapLanguage();
        }
        // When neither language code is stored, getMapLanguage runs twice here and the user
        // property is set twice.
        String mapLanguage = getMapLanguage();
        return new SharingConfiguration(shareSettings, sharingLanguage, mapLanguage);
    }

    /**
     * Saves the share settings in the module
     *
     * @param sharingConfiguration share settings
     */
    public void saveSharingConfiguration(SharingConfiguration sharingConfiguration) {
        StringBuilder stringBuilder = new StringBuilder();

        // Field order is weblink, 3 words, lat/lng, decimal degrees, degrees minutes seconds,
        // degrees minutes, another language, at, hashtag; weblink on and lat/lng on with only
        // degrees minutes seconds gives 1:0:1:0:1:0:0:0:0.
        stringBuilder.append(sharingConfiguration.isWeblinkChecked() ? ONE:ZERO).append(SharingSettingsConstants.TWO_POINT);
        stringBuilder.append(sharingConfiguration.is3WordsChecked() ? ONE:ZERO).append(SharingSettingsConstants.TWO_POINT);

        // With lat/lng off, its three format flags are stored as 0 whatever their own state.
        if(!sharingConfiguration.isLatLngChecked()) {
            stringBuilder.append(ZERO).append(SharingSettingsConstants.TWO_POINT);
            stringBuilder.append(ZERO).append(SharingSettingsConstants.TWO_POINT);
            stringBuilder.append(ZERO).append(SharingSettingsConstants.TWO_POINT);
            stringBuilder.append(ZERO);
        } else {
            stringBuilder.append(ONE).append(SharingSettingsConstants.TWO_POINT);
            stringBuilder.append(sharingConfiguration.isDegreesWgsChecked() ? ONE:ZERO).append(SharingSettingsConstants.TWO_POINT);
            stringBuilder.append(sharingConfiguration.isDegreeMinSecChecked() ? ONE:ZERO).append(SharingSettingsConstants.TWO_POINT);
            stringBuilder.append(sharingConfiguration.isDegreeMinChecked() ? ONE:ZERO);
        }
        // Both branches end without a separator, so each remaining field adds its own before the
        // value.
        stringBuilder.append(SharingSettingsConstants.TWO_POINT).append(sharingConfiguration.isAnotherLanguageChecked() ? ONE:ZERO);
        stringBuilder.append(SharingSettingsConstants.TWO_POINT).append(sharingConfiguration.isAtW3wChecked() ? ONE:ZERO);
        stringBuilder.append(SharingSettingsConstants.TWO_POINT).append(sharingConfiguration.isHashtagW3wChecked() ? ONE:ZERO);

        // Each saveString applies its own edit; a null code removes its key, so getW3wSharing
        // falls back to the defaults for it.
        saveString(KEY_PREFS_SHARING_LANGUAGE_CODE, sharingConfiguration.getSharingLanguageCode());
        saveString(KEY_PREFS_MAP_LANGUAGE, sharingConfiguration.getMapLanguageCode());
        saveString(KEY_PREFS_SHARING_LANGUAGE, stringBuilder.toString());
    }

    /**
     * A default language is not saved, so the provider is asked again on each read until a map
     * language is stored.
     */
    private String getMapLanguage() {
        String savedLanguage = sharedPrefs.getString(KEY_PREFS_MAP_LANGUAGE, null);

        if (savedLanguage == null) {
            try {
                savedLanguage = SettingsModule.getInstance().getDefaultLanguage();
            } catch (LanguageProviderException e) {
                // With no language provider, savedLanguage stays null and that null is passed on
                // and returned.
                Log.d(TAG, "getMapLanguage: " + e.getMessage());
            }
            try {
                SettingsModule.getInstance().setUserProperty(savedLanguage);
            } catch (AnalyticsCallbackException e) {
                Log.d(TAG, "getMapLanguage: " + e.getMessage());
            }
        }
        return savedLanguage;
    }

    private void saveString(final String prefKey, String prefVal) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Removing the key rather than storing null lets getString return its default for it.
        if (prefVal == null) {
            editor.remove(prefKey);
        } else {
            editor.putString(prefKey, prefVal);
        }
        editor.apply();
    }
}
