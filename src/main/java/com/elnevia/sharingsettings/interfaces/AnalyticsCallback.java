/*
 * Callbacks that receive a user-property message, and an activity for each of two screen names.
 */
package com.elnevia.sharingsettings.interfaces;

import android.app.Activity;

public interface AnalyticsCallback {
    void setUserProperty(String message);
    void setSharingSettingsScreenName(Activity activity);
    void setLanguageScreenName(Activity activity);
}
