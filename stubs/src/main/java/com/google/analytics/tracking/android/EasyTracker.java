// Stand-in for the Google Analytics SDK v3, which no registry serves: hits go to the Android log, not the network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Sends with the default tracker's id, or none while nothing is configured. */
public class EasyTracker extends Tracker {
    private EasyTracker(GoogleAnalytics analytics) {
        super(analytics, null);
    }

    /**
     * The context only reaches the singleton here; the SDK's EasyTracker also reads its settings
     * from the app's analytics.xml resource.
     */
    public static EasyTracker getInstance(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        synchronized (analytics) {
            if (analytics.easyTracker == null) {
                analytics.easyTracker = new EasyTracker(analytics);
            }
            return analytics.easyTracker;
        }
    }

    @Override
    String getTrackingId() {
        Tracker tracker = analytics.getDefaultTracker();
        return tracker == null ? null : tracker.getTrackingId();
    }

    public void activityStart(Activity activity) {
        send(screenHit(activity, "start"));
    }

    public void activityStop(Activity activity) {
        send(screenHit(activity, "end"));
    }

    private static Map<String, String> screenHit(Activity activity, String sessionControl) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("t", "appview");
        hit.put("cd", activity.getClass().getName());
        hit.put("sc", sessionControl);
        return hit;
    }
}
