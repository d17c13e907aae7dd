package com.elnevia.photos.android;

import android.app.Application;
import android.content.Context;

import com.elnevia.exception.W3wException;
import com.elnevia.photos.android.sdk.W3wSdk;

/**
 * Starts the SDK engine and the analytics once per process, and gives their callers the
 * application context.
 */
public class W3wPhotoApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            W3wSdk.getInstance().initW3wSdk(this);
        } catch (W3wException e) {
            // Every lookup needs the engine, so the app cannot run without it.
            throw new IllegalStateException("The engine could not start", e);
        }
        AnalyticsEvents.getInstance().initAnalytics();
    }

    public static Context getContext() {
        return context;
    }
}
