/*
 * String constants for separators, the "1" flag value, and the default nine-flag sharing settings
 * string used by the sharing settings code.
 */
package com.elnevia.sharingsettings;

/**
 * Constants used for the share settings values
 */

public class SharingSettingsConstants {

    public static final String SPACE = " ";
    public static final String NEW_ROW = "\n";
    public static final String TWO_POINT = ":";
    public static final String ONE = "1";
    public static final String MONGOLIAN = "mongolian";
    static final String SHARE_SETTINGS_DEFAULT = "1:0:0:0:0:0:0:0:0";

}
