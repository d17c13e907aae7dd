/*
 * Adapts the app's LanguageUtils singleton to the settings module's LanguageProvider interface by
 * forwarding each call, so the module reads the default and map languages and changes the language
 * through the app's own utilities.
 */
package com.elnevia.photos.android.utils.settingsmodule;

import com.elnevia.exception.W3wException;
import com.elnevia.photos.android.utils.LanguageUtils;
import com.elnevia.sharingsettings.interfaces.LanguageProvider;
import com.elnevia.sharingsettings.interfaces.SetLanguageCallback;
import com.elnevia.sharingsettings.model.Language;

import java.util.ArrayList;

class LanguageProviderImpl implements LanguageProvider {

    @Override
    public void setLanguage(String language, SetLanguageCallback setLanguageCallback) {
        try {
            // A W3wException from the language change is caught here and does not reach the
            // settings module caller.
            LanguageUtils.getInstance().setLanguage(language, setLanguageCallback);
        } catch (W3wException e) {

        }
    }

    @Override
    public String getDefaultLanguage() {
        return LanguageUtils.getInstance().getDefaultLanguage();
    }

    @Override
    public ArrayList<Language> getMapLanguages() {
        return LanguageUtils.getInstance().getMapLanguages();
    }

}
