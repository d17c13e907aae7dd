/*
 * Supplies the selectable languages and a default language code, and applies a chosen code,
 * reporting completion through a SetLanguageCallback.
 */
package com.elnevia.sharingsettings.interfaces;

import com.elnevia.sharingsettings.model.Language;

import java.util.ArrayList;

public interface LanguageProvider {
    ArrayList<Language> getMapLanguages();
    void setLanguage(String languageCode, SetLanguageCallback callback);
    String getDefaultLanguage();
}
