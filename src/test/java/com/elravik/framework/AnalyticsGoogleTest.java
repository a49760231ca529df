package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GoogleAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsGoogleTest {
    /**
     * Tag under which Tracker.send logs every hit.
     */
    private static final String HITS = "GoogleAnalytics";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // GoogleAnalytics is one per process; start each test as a new process would.
        Field instance = GoogleAnalytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        developerInfo("UA-1", "false", "false");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops lines logged while the activity was set up, so a test's first logs call sees only
        // that test's output.
        ShadowLog.clear();
    }

    private static void developerInfo(String trackingId, String dryRun, String optedOut) {
        // The table is static and shared by every test in the process, so it is cleared before the
        // three keys are put back; a test that needs a key missing removes it afterwards.
        Hashtable<String, String> info = Wrapper.getDeveloperInfo();
        info.clear();
        info.put("ga_trackingId", trackingId);
        info.put("GAIsDryRun", dryRun);
        info.put("GAIsOptedOut", optedOut);
    }

    /** Runs what waits on the main thread, then takes the lines logged under the tag. */
    private static List<String> logs(String tag) {
        // Idling comes first because hits made inside posted runnables exist only once those
        // runnables run; clearing afterwards makes each call return only lines logged since the
        // previous one.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void configuresFromDeveloperInfo() {
        AnalyticsGoogle analytics = new AnalyticsGoogle(activity);
        analytics.logEvent("a");
        // With id UA-1 and both flags false, logEvent("a") gives one hit whose category and action
        // are both the event id and that has no label.
        assertEquals("[hit UA-1 {ea=a, ec=a, t=event}]", logs(HITS).toString());

        developerInfo("UA-1", "False", "false");
        // The singleton is not reset between these constructions, so each new AnalyticsGoogle must
        // apply the table's flags again for the assertions to hold.
        new AnalyticsGoogle(activity).logEvent("a");
        assertTrue(logs(HITS).get(0).startsWith("dry run hit UA-1 "));

        developerInfo("UA-1", "false", "true");
        // Opting out sets appOptOut, so Tracker.send returns before logging and no hit appears.
        new AnalyticsGoogle(activity).logEvent("a");
        assertTrue(logs(HITS).isEmpty());
    }

    @Test
    public void missingKeyLeavesAnalyticsUnconfigured() {
        // Without the opt-out key an error is logged under initSDK and no default tracker with an
        // id exists, so EasyTracker's hit prints with no id.
        Wrapper.getDeveloperInfo().remove("GAIsOptedOut");
        new AnalyticsGoogle(activity).logEvent("a");
        // Read straight from ShadowLog without idling, so the error is logged on the calling
        // thread, not in a posted runnable.
        assertTrue(ShadowLog.getLogsForTag("initSDK").get(0).msg.startsWith("getDeveloperInfo error!"));
        assertEquals("[hit {ea=a, ec=a, t=event}]", logs(HITS).toString());
    }

    @Test
    public void optOutPreferenceIsSeenAfterGarbageCollection() {
        AnalyticsGoogle analytics = new AnalyticsGoogle(activity);
        // Shared preferences hold change listeners only weakly, so a listener kept by nothing else
        // could be collected here and the opt-out change below would go unseen.
        System.gc();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("trackingPreference", true).commit();
        // A true preference opts the app out and this event is dropped; setting it false lets the
        // next event through.
        analytics.logEvent("a");
        assertTrue(logs(HITS).isEmpty());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("trackingPreference", false).commit();
        analytics.logEvent("a");
        assertEquals(1, logs(HITS).size());
        // Clearing calls the listener with a null key.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
    }

    @Test
    public void sessionStartsAndStopsOnMainThread() {
        AnalyticsGoogle analytics = new AnalyticsGoogle(activity);
        analytics.startSession();
        analytics.stopSession();
        // Nothing is logged before idling, so both session calls are posted to the main looper and
        // then run in posting order, start before end.
        assertTrue(ShadowLog.getLogsForTag(HITS).isEmpty());
        // Screen hits name the activity's class in cd, here android.app.Activity.
        String screen = "cd=" + Activity.class.getName();
        assertEquals("[hit UA-1 {" + screen + ", sc=start, t=appview}, hit UA-1 {" + screen + ", sc=end, t=appview}]",
                logs(HITS).toString());
    }

    @Test
    public void capturesUncaughtExceptionsOnlyWhenEnabled() {
        // The default handler is global to the JVM, so it is saved and put back in finally to
        // leave later tests untouched.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seenBefore = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler previous = (thread, throwable) -> seenBefore.add(throwable);
        try {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            AnalyticsGoogle analytics = new AnalyticsGoogle(activity);
            analytics.setCaptureUncaughtException(false);
            // Idling applies any posted change; with capture off the handler must still be the one
            // set just before.
            logs(HITS);
            assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());

            analytics.setCaptureUncaughtException(true);
            logs(HITS);
            RuntimeException crash = new RuntimeException("boom");
            // Calls the installed handler directly instead of crashing a thread; the expected hit
            // is fatal (exf=1), described as class: message (thread name), and the crash must also
            // reach the previous handler, which seenBefore records.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals("[hit UA-1 {exd=java.lang.RuntimeException: boom (thread " + Thread.currentThread().getName()
                    + "), exf=1, t=exception}]", logs(HITS).toString());
            assertEquals(List.of(crash), seenBefore);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void logsErrorAsNonFatalException() {
        new AnalyticsGoogle(activity).logError("E42", "disk full");
        // The error id fills the thread-name slot of the description and the message becomes a
        // Throwable's, giving java.lang.Throwable: disk full (thread E42), marked non-fatal with
        // exf=0.
        assertEquals("[hit UA-1 {exd=java.lang.Throwable: disk full (thread E42), exf=0, t=exception}]", logs(HITS).toString());
    }

    @Test
    public void logsEventsWithAndWithoutParameters() {
        AnalyticsGoogle analytics = new AnalyticsGoogle(activity);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("level", "3");
        // The table's toString, {level=3}, becomes the label el; the call without parameters gets
        // no el field, since MapBuilder skips null values.
        analytics.logEvent("win", params);
        analytics.logEvent("lose");
        assertEquals("[hit UA-1 {ea=win, ec=win, el={level=3}, t=event}, hit UA-1 {ea=lose, ec=lose, t=event}]",
                logs(HITS).toString());
    }

    @Test
    public void invokedLinesShowOnlyInDebugMode() {
        AnalyticsGoogle analytics = new AnalyticsGoogle(activity);
        analytics.setDebugMode(true);
        analytics.logEvent("a");
        analytics.setDebugMode(false);
        analytics.logEvent("b");
        // Only the call made while debug mode is on writes its line under the AnalyticsGoogle tag.
        assertEquals("[logEvent(a)invoked!]", logs("AnalyticsGoogle").toString());
    }

    @Test
    public void adsParamsAreTheDecodersAnswer() {
        // Checks only that the result is not empty.
        assertFalse(AdsUtil.getAdsParams().isEmpty());
    }
}
