package com.elnevia.photos.android.model;

/**
 * The country of a position, as the code the SDK gives for it.
 */
public class Country {
    private final String countryCode;

    private Country(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public static Country createCountry(String countryCode) {
        return new Country(countryCode);
    }
}
