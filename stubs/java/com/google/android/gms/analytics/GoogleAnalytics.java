// Stand-in for Google Analytics: hands out trackers that write each hit to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource names the tracker in the log.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
