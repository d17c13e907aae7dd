/*
 * Single callback invoked once a language change requested through a LanguageProvider succeeds.
 */
package com.elnevia.sharingsettings.interfaces;

public interface SetLanguageCallback {
    void onSuccess();
}
