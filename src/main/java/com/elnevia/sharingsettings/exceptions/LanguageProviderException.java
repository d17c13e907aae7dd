/*
 * Checked exception carrying a text message; LanguageActivity catches it when loading languages.
 */
package com.elnevia.sharingsettings.exceptions;

public class LanguageProviderException extends Exception {
    public LanguageProviderException(String messageText) {
        super(messageText);
    }
}
