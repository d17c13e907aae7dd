/*
 * Implements the settings module's AnalyticsCallback with methods that take no action, so
 * screen-name and user-property calls routed through SettingsModule complete without side effects.
 */
package com.elnevia.photos.android.utils.settingsmodule;

import android.app.Activity;

import com.elnevia.sharingsettings.interfaces.AnalyticsCallback;

class AnalyticsCallbackImpl implements AnalyticsCallback {

    @Override
    public void setLanguageScreenName(Activity languageActivity) {

    }

    @Override
    public void setSharingSettingsScreenName(Activity sharingActivity) {

    }

    @Override
    public void setUserProperty(String language) {

    }

}
