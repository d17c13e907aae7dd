package com.elnevia.sharingsettings.exceptions;

/**
 * Thrown by SettingsModule when no three word address provider is registered.
 */
public class ThreeWordAddressProviderException extends Exception {
    public ThreeWordAddressProviderException(String messageText) {
        super(messageText);
    }
}
