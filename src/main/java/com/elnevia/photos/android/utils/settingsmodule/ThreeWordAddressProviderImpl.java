/*
 * Supplies the settings module with three word addresses by reverse geocoding coordinates through
 * the app's W3wSdk singleton.
 */
package com.elnevia.photos.android.utils.settingsmodule;

import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.sharingsettings.interfaces.ThreeWordAddressProvider;

public class ThreeWordAddressProviderImpl implements ThreeWordAddressProvider {

    @Override
    public String getThreeWordAddress(double latitude, double longitude, String language) {
        String threeWord = W3wSdk.getInstance().reverseGeocode(latitude,longitude, language);
        // A null SDK result becomes an empty string.
        if (threeWord == null) {
            threeWord = "";
        }

        return threeWord;
    }

}
