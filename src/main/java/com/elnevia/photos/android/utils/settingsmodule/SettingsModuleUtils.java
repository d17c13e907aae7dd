/*
 * Registers the app's provider and callback implementations with the SettingsModule singleton
 * before one of the module's screens is opened.
 */
package com.elnevia.photos.android.utils.settingsmodule;

import com.elnevia.sharingsettings.SettingsModule;

public class SettingsModuleUtils {

    private static SettingsModuleUtils instance;

    /**
     * Lazily creates one shared instance on first call.
     */
    public static SettingsModuleUtils getInstance() {
        if (instance == null) {
            instance = new SettingsModuleUtils();
        }

        return instance;
    }

    /**
     * SettingsModule.startLanguageActivity throws unless both the language provider and analytics
     * callback are registered, so this must run before it.
     */
    public void setupLanguageActivity() {
        SettingsModule.getInstance().setLanguageProvider(new LanguageProviderImpl());
        SettingsModule.getInstance().setAnalyticsCallback(new AnalyticsCallbackImpl());
    }

    /**
     * Registers all three objects that assertPrerequisites checks before
     * startSharingSettingsActivity, replacing any earlier registrations.
     */
    public void setupSharingSettingsActivity() {
        SettingsModule.getInstance().setLanguageProvider(new LanguageProviderImpl());
        SettingsModule.getInstance().setThreeWordAddressProvider(new ThreeWordAddressProviderImpl());
        SettingsModule.getInstance().setAnalyticsCallback(new AnalyticsCallbackImpl());
    }

}
