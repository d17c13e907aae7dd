// Stand-in for a Google Analytics tracker: each hit it is sent is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    public static final String TAG = "GoogleAnalytics";
    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "tracker " + Integer.toHexString(configResId) + " hit " + hit);
    }
}
