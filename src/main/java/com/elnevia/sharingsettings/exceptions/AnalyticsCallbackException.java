package com.elnevia.sharingsettings.exceptions;

/**
 * Thrown by SettingsModule when no analytics callback is registered.
 */
public class AnalyticsCallbackException extends Exception {
    public AnalyticsCallbackException(String messageText) {
        super(messageText);
    }
}
