// Stand-in for the Google Analytics SDK v3, which no registry serves: hits go to the Android log, not the network.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    final GoogleAnalytics analytics;
    private final String trackingId;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    String getTrackingId() {
        return trackingId;
    }

    /** Logs the hit, tag GoogleAnalytics; drops it while the app is opted out. */
    public void send(Map<String, String> hit) {
        if (analytics.appOptOut) {
            return;
        }
        String id = getTrackingId();
        Log.i("GoogleAnalytics", (analytics.dryRun ? "dry run " : "") + "hit "
                + (id == null ? "" : id + " ") + new TreeMap<String, String>(hit));
    }
}
