package com.elnevia.sharingsettings.interfaces;

/**
 * This interface provides the 3-word address based on latitude, longitude, language code
 */
public interface ThreeWordAddressProvider {
    /**
     * Returns a plain String and declares no checked exception for failed lookups.
     */
    String getThreeWordAddress(double lat, double lng, String languageCode);

}
