/*
 * Holds the sharing preferences: nine boolean flags for the chosen formats, plus a sharing
 * language code and a map language code. The constructor fills the flags by parsing a
 * colon-separated settings string and stores both codes as given. LanguageActivity changes only
 * the sharing code and LanguageAdapter only the map code, each reading the stored object, changing
 * one field and saving it back.
 */
package com.elnevia.sharingsettings.model;

public class SharingConfiguration {

    private boolean isWeblinkChecked;
    private boolean is3WordsChecked;
    private boolean isLatLngChecked;
    private boolean isDegreesWgsChecked;
    private boolean isDegreeMinSecChecked;
    private boolean isDegreeMinChecked;
    private boolean isAtW3wChecked;
    private boolean isHashtagW3wChecked;
    private boolean isAnotherLanguageChecked;
    /**
     * Set through the Done button in sharing mode; mapLanguageCode is set after a successful
     * map-mode language change.
     */
    private String sharingLanguageCode;
    private String mapLanguageCode;

    public String getMapLanguageCode() {
        return mapLanguageCode;
    }

    public void setMapLanguageCode(String mapLanguageCode) {
        this.mapLanguageCode = mapLanguageCode;
    }

    public boolean isWeblinkChecked() {
        return isWeblinkChecked;
    }

    public void setWeblinkChecked(boolean weblinkChecked) {
        isWeblinkChecked = weblinkChecked;
    }

    public boolean is3WordsChecked() {
        return is3WordsChecked;
    }

    public void setIs3WordsChecked(boolean is3WordsChecked) {
        this.is3WordsChecked = is3WordsChecked;
    }

    public boolean isLatLngChecked() {
        return isLatLngChecked;
    }

    public void setLatLngChecked(boolean latLngChecked) {
        isLatLngChecked = latLngChecked;
    }

    public boolean isDegreeMinSecChecked() {
        return isDegreeMinSecChecked;
    }

    public void setDegreeMinSecChecked(boolean degreeMinSecChecked) {
        isDegreeMinSecChecked = degreeMinSecChecked;
    }

    public boolean isDegreeMinChecked() {
        return isDegreeMinChecked;
    }

    public void setDegreeMinChecked(boolean degreeMinChecked) {
        isDegreeMinChecked = degreeMinChecked;
    }

    public String getSharingLanguageCode() {
        return sharingLanguageCode;
    }

    public void setSharingLanguageCode(String sharingLanguageCode) {
        this.sharingLanguageCode = sharingLanguageCode;
    }

    public boolean isAnotherLanguageChecked() {
        return isAnotherLanguageChecked;
    }

    public void setAnotherLanguageChecked(boolean anotherLanguageChecked) {
        isAnotherLanguageChecked = anotherLanguageChecked;
    }

    public boolean isDegreesWgsChecked() {
        return isDegreesWgsChecked;
    }

    public void setDegreesWgsChecked(boolean degreesWgsChecked) {
        isDegreesWgsChecked = degreesWgsChecked;
    }

    public boolean isAtW3wChecked() {
        return isAtW3wChecked;
    }

    public void setAtW3wChecked(boolean atW3wChecked) {
        isAtW3wChecked = atW3wChecked;
    }

    public boolean isHashtagW3wChecked() {
        return isHashtagW3wChecked;
    }

    public void setHashtagW3wChecked(boolean hashtagW3wChecked) {
        isHashtagW3wChecked = hashtagW3wChecked;
    }

    /**
     * Parsing touches only the nine flags, so storing the two codes afterwards cannot be
     * overwritten by it.
     */
    public SharingConfiguration(String settings,
                                String sharingLanguageCode,
                                String mapLanguageCode) {
        getConfigurationFromString(settings);
        this.sharingLanguageCode = sharingLanguageCode;
        this.mapLanguageCode = mapLanguageCode;
    }

    private void getConfigurationFromString(String sharingTxt) {
        // A null string leaves every flag at its default of false.
        if (sharingTxt != null) {
            // Needs at least nine fields, or indexing throws ArrayIndexOutOfBoundsException; split
            // also drops trailing empty fields, so "1::::::::" yields only one element. The
            // positions follow the order below, not the order of the field declarations: for
            // example "1:0:1:0:0:0:1:0:0" sets weblink, lat/lng and another-language to true. Only
            // an exact "1" counts as true; "0", "true" or " 1" all read as false.
            String[] splitted = sharingTxt.split(":");
            isWeblinkChecked = splitted[0].compareTo("1") == 0;
            is3WordsChecked = splitted[1].compareTo("1") == 0;
            isLatLngChecked = splitted[2].compareTo("1") == 0;
            isDegreesWgsChecked = splitted[3].compareTo("1") == 0;
            isDegreeMinSecChecked = splitted[4].compareTo("1") == 0;
            isDegreeMinChecked = splitted[5].compareTo("1") == 0;
            isAnotherLanguageChecked = splitted[6].compareTo("1") == 0;
            isAtW3wChecked = splitted[7].compareTo("1") == 0;
            isHashtagW3wChecked = splitted[8].compareTo("1") == 0;
        }
    }
}
