package com.elnevia.sharingsettings.model;

/**
 * One row of the language list: its code, its name, its name in itself and whether it is the
 * chosen one.
 */
public class Language {

    private final String code;
    private final String language;
    private final String languageNative;
    private boolean checked;

    public Language(String code, String language, String languageNative, boolean checked) {
        this.code = code;
        this.language = language;
        this.languageNative = languageNative;
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageNative() {
        return languageNative;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
