/*
 * Builds the plain-text message a user shares for a map position, driven by the on/off flags in a
 * SharingConfiguration. getShareText reverse-geocodes the position once in the map language and
 * once in the sharing language through SettingsModule. It then appends, in a fixed order: link
 * lines, word lines, coordinate lines, and optional extra lines. Each second-language line is
 * added only when the two geocodes differ. Coordinates are written as decimals or, through
 * Location.convert, as degree-minute-second or degree-minute text.
 */
package com.elnevia.sharingsettings.sharing;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.elnevia.sharingsettings.R;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.model.SharingConfiguration;

import java.text.DecimalFormat;

public class Sharing {
    private static final String PREFIX_W3W = "///";
    private static final String shortURLPrefix = "http://w3w.co/";
    /**
     * The # pattern drops trailing zeros and rounds to six places, so 51.5212514 prints as
     * "51.521251" and 51.5 as "51.5". The decimal separator follows the default locale.
     */
    private static final DecimalFormat COORDINATE_FORMAT = new DecimalFormat("####.######"); // round lat and lng to 6 decimal points

    /**
     * @return short URL that is used when sharing 3 word address
     */
    private String getSharingURL(String currentWords) {
        return shortURLPrefix + currentWords;
    }

    public String getShareText(Context context, LatLng mapCenter, SharingConfiguration config) {
        StringBuilder string = new StringBuilder();
        // Both lookups always run, even when only coordinates are enabled. Their results are
        // compared below to decide whether second-language lines are needed.
        String elneVia = convertInOtherLanguage(config.getMapLanguageCode(), mapCenter);
        String elneViaOtherLanguage = convertInOtherLanguage(config.getSharingLanguageCode(), mapCenter);

        if (config.isWeblinkChecked()) {
            string.append(getSharingURL(elneVia))
                    .append("\n");
            // When the sharing language equals the map language, the two geocodes match and the
            // duplicate line is skipped. The activity arranges this by copying the map code into
            // the sharing code.
            if (!elneVia.equals(elneViaOtherLanguage)) {
                string.append(getSharingURL(elneViaOtherLanguage))
                        .append("\n");
            }
        }
        if (config.is3WordsChecked()) {
            string.append(PREFIX_W3W)
                    .append(elneVia)
                    .append("\n");
            if (!elneVia.equals(elneViaOtherLanguage)) {
                string.append(PREFIX_W3W)
                        .append(elneViaOtherLanguage)
                        .append("\n");
            }
        }
        // Each coordinate format needs the lat/lng master flag as well as its own flag. With a
        // centre of (51.521251, -0.203586), this line reads "51.521251 -0.203586".
        if (config.isLatLngChecked() && config.isDegreesWgsChecked()) {
            string.append(COORDINATE_FORMAT.format(mapCenter.latitude))
                    .append(" ")
                    .append(COORDINATE_FORMAT.format(mapCenter.longitude))
                    .append("\n");
        }

        // This text has no trailing newline, so a following line must add its own separator.
        if (config.isLatLngChecked() && config.isDegreeMinSecChecked()) {
            string.append(convertMinAndSeconds(mapCenter));
        }

        if (config.isLatLngChecked() && config.isDegreeMinChecked()) {
            // Starts its own line when the seconds format stands before it.
            if (config.isDegreeMinSecChecked()) string.append("\n");
            string.append(convertMin(mapCenter));
        }

        // Extra lines put the newline before their text, so they can follow the newline-free
        // coordinate formats without leaving a blank line.
        if (SettingsModule.getInstance().isExtraSettingsVisible()) {
            if (config.isAtW3wChecked()) {
                string.append("\n").append(context.getString(R.string.at_elnevia));
            }
            if (config.isHashtagW3wChecked()) {
                string.append("\n").append(context.getString(R.string.hashtag_elnevia));
            }
        }
        return string.toString();
    }

    private String convertMinAndSeconds(LatLng mapCenter) {
        double latitude = mapCenter.latitude;
        double longitude = mapCenter.longitude;
        StringBuilder string = new StringBuilder();
        if (latitude < 0) {
            string.append("S ");
        } else {
            string.append("N ");
        }
        // Location.convert gives "D:M:S" for the absolute value, and the sign becomes the
        // hemisphere letter. For -0.203586 it gives about "0:12:12.9096", which is written as W
        // 0°12'12.9096".
        String[] lat = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS).split(":");
        string.append(lat[0]).append("°").append(lat[1]).append("'").append(lat[2]).append("\"").append(" ");
        if (longitude < 0) {
            string.append("W ");
        } else {
            string.append("E ");
        }
        String[] lng = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS).split(":");
        string.append(lng[0]).append("°").append(lng[1]).append("'").append(lng[2]).append("\"");
        return string.toString();
    }

    private String convertMin(LatLng mapCenter) {
        double latitude = mapCenter.latitude;
        double longitude = mapCenter.longitude;
        StringBuilder string = new StringBuilder();
        if (latitude < 0) {
            string.append("S ");
        } else {
            string.append("N ");
        }
        // FORMAT_MINUTES gives "D:M" with decimal minutes. For -0.203586 it gives about
        // "0:12.21516", which is written as W 0°12.21516'. Zero counts as N or E.
        String[] lat = Location.convert(Math.abs(latitude), Location.FORMAT_MINUTES).split(":");
        string.append(lat[0]).append("°").append(lat[1]).append("'").append(" ");
        if (longitude < 0) {
            string.append("W ");
        } else {
            string.append("E ");
        }
        String[] lng = Location.convert(Math.abs(longitude), Location.FORMAT_MINUTES).split(":");
        string.append(lng[0]).append("°").append(lng[1]).append("'");
        return string.toString();
    }

    /**
     * The result depends on the language code passed in. Callers compare the results with equals,
     * so they rely on a non-null return.
     */
    private String convertInOtherLanguage(String language, LatLng mapCenter) {
        return SettingsModule.getInstance().reverseGeocode(mapCenter.latitude, mapCenter.longitude, language);
    }
}
