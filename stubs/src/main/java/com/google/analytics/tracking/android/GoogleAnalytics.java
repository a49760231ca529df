// Stand-in for the Google Analytics SDK v3, which no registry serves: hits go to the Android log, not the network.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private Tracker defaultTracker;
    EasyTracker easyTracker;
    boolean dryRun;
    boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The first tracker made becomes the default one. */
    public Tracker getTracker(String trackingId) {
        // A new tracker every call; the SDK hands back its cached tracker for a known id.
        Tracker tracker = new Tracker(this, trackingId);
        if (defaultTracker == null) {
            defaultTracker = tracker;
        }
        return tracker;
    }

    public Tracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }
}
