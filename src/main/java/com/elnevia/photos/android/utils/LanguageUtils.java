package com.elnevia.photos.android.utils;

import com.elnevia.exception.W3wException;
import com.elnevia.photos.android.W3wPhotoApplication;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.interfaces.SetLanguageCallback;
import com.elnevia.sharingsettings.model.Language;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The map languages as the settings module shows them, taken from the SDK.
 */
public class LanguageUtils {

    /**
     * The map language until the user picks one.
     */
    private static final String DEFAULT_LANGUAGE = "en";
    private static LanguageUtils instance;

    public static LanguageUtils getInstance() {
        if (instance == null) {
            instance = new LanguageUtils();
        }
        return instance;
    }

    /**
     * Each language the SDK has, named in the device's language and in its own; the stored map
     * language is checked.
     */
    public ArrayList<Language> getMapLanguages() {
        String mapLanguage = SettingsModule.getInstance().getMapLanguage(W3wPhotoApplication.getContext());
        ArrayList<Language> languages = new ArrayList<>();
        for (String code : W3wSdk.getInstance().getAvailableLanguages()) {
            Locale locale = new Locale(code);
            languages.add(new Language(code, locale.getDisplayLanguage(), locale.getDisplayLanguage(locale),
                    code.equals(mapLanguage)));
        }
        return languages;
    }

    public String getDefaultLanguage() {
        return DEFAULT_LANGUAGE;
    }

    public void setLanguage(String languageCode, SetLanguageCallback callback) throws W3wException {
        W3wSdk.getInstance().setLanguage(languageCode);
        callback.onSuccess();
    }
}
