/*
 * Runs the plug-in once the way a host would, under Robolectric, so its output can be read rather
 * than asserted: every logged line is echoed to standard output and the run ends by printing both
 * versions and the ads parameters. It makes no assertions and passes unless a call throws.
 */
package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does the host's part: fills the developer info, creates the plug-in for an activity and calls each of its methods once. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        // Echoes every Android log line, each hit included, to the console as it is logged.
        ShadowLog.stream = System.out;
        // Keys are put without clearing first, into the static table that other tests in the same
        // process also fill.
        Hashtable<String, String> info = Wrapper.getDeveloperInfo();
        info.put("ga_trackingId", "UA-00000000-1");
        // Dry run is on, so each hit prints with the "dry run " prefix.
        info.put("GAIsDryRun", "true");
        info.put("GAIsOptedOut", "false");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        InterfaceAnalytics analytics = new AnalyticsGoogle(activity);
        analytics.setDebugMode(true);
        analytics.setCaptureUncaughtException(true);
        analytics.setSessionContinueMillis(30000);
        // False keeps the app opted in, so the hits below are logged.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("trackingPreference", false).commit();
        analytics.startSession();
        analytics.logEvent("level_start");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("level", "3");
        analytics.logEvent("level_end", params);
        analytics.logError("E42", "save failed");
        analytics.logTimedEventBegin("boss");
        analytics.logTimedEventEnd("boss");
        analytics.stopSession();
        // Runs the session calls and anything else posted to the main looper, so their hits print
        // before the versions.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("SDK version: " + analytics.getSDKVersion());
        System.out.println("plug-in version: " + analytics.getPluginVersion());
        System.out.println("ads parameters: " + AdsUtil.getAdsParams());
    }
}
