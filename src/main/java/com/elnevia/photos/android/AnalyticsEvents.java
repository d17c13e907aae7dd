/*
 * Reports a completed share to both Firebase Analytics and a Google Analytics tracker through one
 * shared instance. initAnalytics creates each client lazily from the application context.
 * shareCompletedEvent makes sure the clients exist before logging.
 */
package com.elnevia.photos.android;

import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsEvents {
    private static final String SHARE_COMPLETED = "share_completed";
    private static final String PARAM_TYPE = "type";

    private static AnalyticsEvents singleton = new AnalyticsEvents();
    private FirebaseAnalytics firebaseAnalytics;
    private Tracker sTracker;

    private AnalyticsEvents() {

    }

    public static AnalyticsEvents getInstance() {
        return singleton;
    }

    public void initAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(W3wPhotoApplication.getContext());
            // A zero minimum session duration lets Firebase count sessions however short they are.
            firebaseAnalytics.setMinimumSessionDuration(0);
        }
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(W3wPhotoApplication.getContext()).newTracker(R.xml.global_tracker);
        }
    }

    private void checkFirebaseAnalyticsInstance() {
        // Only the Firebase client is checked, but initAnalytics fills in whichever client is
        // still null.
        if (firebaseAnalytics == null) {
            initAnalytics();
        }
    }

    public void shareCompletedEvent(String type) {
        checkFirebaseAnalyticsInstance();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE, type);
        firebaseAnalytics.logEvent(AnalyticsEvents.SHARE_COMPLETED, bundle);
        // The Google Analytics hit reuses the event name as category, the literal parameter name
        // as action and the share type as label.
        sTracker.send(new HitBuilders.EventBuilder()
                .setCategory(AnalyticsEvents.SHARE_COMPLETED)
                .setAction(PARAM_TYPE)
                .setLabel(type)
                .build());
    }
}
