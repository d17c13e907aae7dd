package com.elnevia.sharingsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.exceptions.LanguageProviderException;
import com.elnevia.sharingsettings.exceptions.ThreeWordAddressProviderException;
import com.elnevia.sharingsettings.interfaces.AnalyticsCallback;
import com.elnevia.sharingsettings.interfaces.LanguageProvider;
import com.elnevia.sharingsettings.interfaces.SetLanguageCallback;
import com.elnevia.sharingsettings.interfaces.ThreeWordAddressProvider;
import com.elnevia.sharingsettings.language.LanguageActivity;
import com.elnevia.sharingsettings.model.Language;
import com.elnevia.sharingsettings.model.SharingConfiguration;
import com.elnevia.sharingsettings.sharing.Sharing;
import com.elnevia.sharingsettings.sharing.SharingActivity;

import java.util.ArrayList;

/**
 * Singleton class that controls all actions outside the module
 */

public class SettingsModule {

    /**
     * Created eagerly, so getInstance's null check only matters if this field is cleared. Each
     * setter below replaces the previous value, and passing null makes the later checks throw.
     */
    private static SettingsModule instance = new SettingsModule();
    private ThreeWordAddressProvider threeWordAddressProvider;
    private LanguageProvider languageProvider;
    private AnalyticsCallback analyticsCallback;
    private boolean areExtraSettingsVisible = false;
    private boolean isToolbarLight = false;
    private int toolbarTextColor = 0;

    public static SettingsModule getInstance() {
        if (instance == null) {
            instance = new SettingsModule();
        }
        return instance;
    }

    /**
     * The three word address provider provides the three word address string
     *
     * @param threeWordAddressProvider the three word address provider
     */
    public void setThreeWordAddressProvider(ThreeWordAddressProvider threeWordAddressProvider) {
        this.threeWordAddressProvider = threeWordAddressProvider;
    }

    /**
     * The language provider provides the language details specific to the SDK being used
     *
     * @param languageProvider the language provider
     */
    public void setLanguageProvider(LanguageProvider languageProvider) {
        this.languageProvider = languageProvider;
    }

    /**
     * The analytics callback allows the implementing app to be notified when
     * Activity views are presented.
     *
     * @param analyticsCallback the analytics callback
     */
    public void setAnalyticsCallback(AnalyticsCallback analyticsCallback) {
        this.analyticsCallback = analyticsCallback;
    }

    /**
     * Starts the Get language details activity
     *
     * @param context the current activity context
     * @throws LanguageProviderException   if language provider is not set
     * @throws AnalyticsCallbackException  if analytics callback is not set
     */
    public void startLanguageActivity(Context context, boolean isSharingSettings)
            throws LanguageProviderException, AnalyticsCallbackException {
        // Only the language provider and analytics callback are required here; the three word
        // address provider is not checked. When both are missing, the language provider error is
        // the one thrown.
        if (languageProvider == null) {
            throw new LanguageProviderException("No language provider!");
        }
        if (analyticsCallback == null) {
            throw new AnalyticsCallbackException("No analytics callback!");
        }
        Intent intent = new Intent(context, LanguageActivity.class)
                .putExtra(LanguageActivity.EXTRA_BOOLEAN, isSharingSettings);
        context.startActivity(intent);
    }

    /**
     * Indicates whether toolbar is light or not
     * @param isToolbarLight boolean value indicating if toolbar is light
     */
    public void setToolbarLight(boolean isToolbarLight) {
        this.isToolbarLight = isToolbarLight;
    }

    /**
     * @return light or not the toolbar
     */
    public boolean isToolbarLight() {
        return isToolbarLight;
    }

    /**
     * Starts the share location activity
     *  @param context the current activity context
     * @throws LanguageProviderException        if language provider is not set
     * @throws AnalyticsCallbackException       if analytics callback is not set
     * @throws ThreeWordAddressProviderException if three word address provider is not set
     */
    public void startSharingSettingsActivity(Context context)
            throws LanguageProviderException, AnalyticsCallbackException, ThreeWordAddressProviderException {
        // All three providers must be registered before the sharing screen opens.
        assertPrerequisites();
        context.startActivity(new Intent(context, SharingActivity.class));
    }

    /**
     * Starts the share location activity
     *  @param context the current activity context
     * @param latitude the latitude
     * @param longitude the longitude
     * @throws LanguageProviderException        if language provider is not set
     * @throws AnalyticsCallbackException       if analytics callback is not set
     * @throws ThreeWordAddressProviderException if three word address provider is not set
     */
    public void startSharingSettingsActivity(Context context, double latitude, double longitude)
            throws LanguageProviderException, AnalyticsCallbackException, ThreeWordAddressProviderException {
        assertPrerequisites();
        // The overload without coordinates sends neither extra.
        context.startActivity(new Intent(context, SharingActivity.class)
                .putExtra(SharingActivity.LATITUDE, latitude)
                .putExtra(SharingActivity.LONGITUDE, longitude));
    }

    /**
     * Indicates whether extra settings are visible
     * @param extraSettingsVisible boolean indicating if extra settings are visible
     */
    public void setExtraSettingsVisible(boolean extraSettingsVisible) {
        this.areExtraSettingsVisible = extraSettingsVisible;
    }

    /**
     *
     * @return if extra settings are visible
     */
    public boolean isExtraSettingsVisible() {
        return areExtraSettingsVisible;
    }

    /**
     * Checked in this order: language, then analytics, then three word address. Only the first
     * missing provider is reported.
     */
    private void assertPrerequisites() throws ThreeWordAddressProviderException, AnalyticsCallbackException, LanguageProviderException {
        if (languageProvider == null) {
            throw new LanguageProviderException("No language provider!");
        }
        if (analyticsCallback == null) {
            throw new AnalyticsCallbackException("No analytics callback!");
        }
        if (threeWordAddressProvider == null) {
            throw new ThreeWordAddressProviderException("No three word address provider!");
        }
    }

    /**
     * Retrieves three word address as a String
     *
     * @param latitude  The latitude
     * @param longitude The longitude
     * @return String containing the three word address or null
     */
    public String reverseGeocode(double latitude, double longitude, String language) {
        // Returns null instead of throwing when no provider is registered, unlike getSharingText.
        if (threeWordAddressProvider != null) {
            return threeWordAddressProvider.getThreeWordAddress(latitude, longitude, language);
        } else {
            return null;
        }
    }

    /**
     * Sets the selected language through the language provider
     *  @param languageCode The language to update
     * @param setLanguageCallback callback notified by the language provider
     */
    public void setLanguage(String languageCode, SetLanguageCallback setLanguageCallback) {
        // A language provider must be registered first. This method does not check, and without
        // one it fails with a NullPointerException.
        languageProvider.setLanguage(languageCode, setLanguageCallback);
    }

    /**
     * Retrieves the default language from the language provider
     *
     * @return The current default language
     */
    String getDefaultLanguage() throws LanguageProviderException {
        // SettingsPrefManager uses this as the fallback map language; it logs this exception and
        // continues with null.
        if (languageProvider == null) {
            throw new LanguageProviderException("No language provider!");
        }
        return languageProvider.getDefaultLanguage();
    }

    /**
     * Retrieves a list of the Map languages provided as Language model objects
     *
     * @return a list of the Map languages
     */
    public ArrayList<Language> getMapLanguages() throws LanguageProviderException {
        if (languageProvider == null) {
            throw new LanguageProviderException("No language provider!");
        }
        return languageProvider.getMapLanguages();
    }

    /**
     * Sets the language screen name
     *
     * @param languageActivity language screen name given to the activity
     */
    public void setLanguageActivityScreenName(Activity languageActivity) throws AnalyticsCallbackException {
        // Screen names are only forwarded. What gets recorded is up to the registered callback.
        if (analyticsCallback == null) {
            throw new AnalyticsCallbackException("No analytics provider");
        }
        analyticsCallback.setLanguageScreenName(languageActivity);
    }

    /**
     * Sets the sharing settings screen name
     *
     *
     * @param sharingActivity sharing settings screen name given to the activity
     * @throws AnalyticsCallbackException in case the Analytics Callback hasn't been initialized
     */
    public void setSharingSettingsActivityScreenName(Activity sharingActivity) throws AnalyticsCallbackException {
        if (analyticsCallback == null) {
            throw new AnalyticsCallbackException("No analytics provider");
        }
        analyticsCallback.setSharingSettingsScreenName(sharingActivity);
    }

    /**
     * Sets the Analytics User Property with the language value
     *
     * @param language the language value of the User Property
     * @throws AnalyticsCallbackException in case the Analytics Callback hasn't been initialized
     */
    void setUserProperty(String language) throws AnalyticsCallbackException {

        // SettingsPrefManager calls this whenever it falls back to the default map language. The
        // language passed is null if no language provider is registered.
        if (analyticsCallback == null) {
            throw new AnalyticsCallbackException("No analytics provider");
        }
        analyticsCallback.setUserProperty(language);
    }

    /**
     * Method for sharing a position using the chosen sharing settings
     *
     * @param latLng the latLng to be shared
     * @return the share text
     * @throws ThreeWordAddressProviderException if three word address provider is not set
     */
    public String getSharingText(LatLng latLng, Context context) throws ThreeWordAddressProviderException {
        // Only the three word address provider is checked. Language fallbacks while reading the
        // saved configuration log their failures instead of throwing.
        if (threeWordAddressProvider == null) {
            throw new ThreeWordAddressProviderException("No three word address provider!");
        }

        Sharing sharing = new Sharing();
        SettingsPrefManager prefManager = new SettingsPrefManager(context);
        // Read afresh on each call, so settings saved in the meantime apply to the next share.
        SharingConfiguration sharingConfiguration = prefManager.getW3wSharing();
        return sharing.getShareText(context, latLng, sharingConfiguration);
    }

    /**
     *
     * @return selected map language code
     */
    public String getMapLanguage(Context context) {
        // Null when no map language has been saved and no language provider is registered.
        SettingsPrefManager prefsHelper = new SettingsPrefManager(context);
        SharingConfiguration sharingConfiguration = prefsHelper.getW3wSharing();
        return sharingConfiguration.getMapLanguageCode();
    }

    /**
     *
     * @return selected sharing language code
     */
    public String getSharingLanguage(Context context) {
        // Falls back to the map language when no sharing language has been saved, so it can be
        // null in the same case.
        SettingsPrefManager prefsHelper = new SettingsPrefManager(context);
        SharingConfiguration sharingConfiguration = prefsHelper.getW3wSharing();
        return sharingConfiguration.getSharingLanguageCode();
    }

    /**
     * Sets the toolbar text color
     * @param toolbarTextColor color for the toolbar text
     */
    public void setToolbarTextColor(int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
    }

    /**
     *
     * @return the toolbar text color
     */
    public int getToolbarTextColor() {
        return toolbarTextColor;
    }
}
