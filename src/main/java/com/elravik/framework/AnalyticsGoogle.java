/*
 * Implements InterfaceAnalytics on top of the Google Analytics v3 library. The constructor reads
 * the tracking id, dry-run and opt-out settings from Wrapper.getDeveloperInfo into static fields,
 * creates a Tracker, applies both flags and registers a preference listener. Session, exception
 * and event calls each post a Runnable through PluginWrapper.runOnMainThread, and that Runnable
 * works through EasyTracker. Timed events and the session length are not supported and only write
 * a log line. The debug flag and the settings are static, so every instance shares them.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;

import java.util.Hashtable;
import java.util.Map;

public class AnalyticsGoogle implements InterfaceAnalytics {

	protected static String TAG = "AnalyticsGoogle";
	private static String SDK_VERSION = "3.0.2"; 
	private static String PLUGIN_VERSION = "2.0.0.1_" + SDK_VERSION;
	/**
	 * These three fields are static, so creating a second instance overwrites the values of the
	 * first.
	 */
	private static String mGATrackingID = "";
	private static String mGAIsDryRun = "";
	private static String mGAIsOptedOut = "";
	private static GoogleAnalytics mGa = null;
	private static Tracker mTracker = null;
	/**
	 * This flag only gates LogD, and because it is static, setDebugMode affects every instance.
	 */
	private static boolean isDebug = false; 
    private Context mContext = null;
    private SharedPreferences.OnSharedPreferenceChangeListener mTrackingPrefListener = null;
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    // constructor
    public AnalyticsGoogle(Context context)
    {
        // The context must be set before configDeveloperInfo runs, because that method passes
        // mContext to GoogleAnalytics.getInstance.
        mContext = context;
        
		configDeveloperInfo(Wrapper.getDeveloperInfo());
    }
	
	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		// The constructor runs before any setDebugMode call, so its debug output shows only if an
		// earlier instance already enabled debug.
		if (isDebug){
			Log.d(TAG, msg);
		}
	}
	
	private void configDeveloperInfo(Hashtable<String, String> cpInfo){
		
		// A null cpInfo throws here, outside the try block, so the exception propagates out of the
		// constructor.
		LogD("initDeveloperInfo invoked: " + cpInfo.toString());
		
		try
		{
			mGATrackingID = cpInfo.get("ga_trackingId");
			mGAIsDryRun = cpInfo.get("GAIsDryRun");
			mGAIsOptedOut = cpInfo.get("GAIsOptedOut");
			
			// Setup happens only when all three keys are present; otherwise only an error is
			// logged and mTracker keeps its previous value.
			if (mGATrackingID != null && mGAIsDryRun != null && mGAIsOptedOut != null ){
				//Google Analytics
				mGa = GoogleAnalytics.getInstance(mContext);
				mTracker = mGa.getTracker(mGATrackingID);
				// Only the exact string "false" disables dry run; values such as "False" or "no"
				// enable it.
				if(mGAIsDryRun.equals("false")){ 
					GoogleAnalytics.getInstance(mContext).setDryRun(false);
				}else{
					GoogleAnalytics.getInstance(mContext).setDryRun(true);
				}
				
				//opt out or not
				if(mGAIsOptedOut.equals("false")){ 
					GoogleAnalytics.getInstance(mContext).setAppOptOut(false);
				}else{
					GoogleAnalytics.getInstance(mContext).setAppOptOut(true);
				}
				
				SharedPreferences userPrefs = PreferenceManager
						.getDefaultSharedPreferences(mContext);
				// Changing "trackingPreference" later overrides the configured opt-out; a missing
				// value reads as false, meaning opted in.
				// SharedPreferences holds its listeners weakly: the field keeps this one alive.
				mTrackingPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener(){

					@Override
					public void onSharedPreferenceChanged(
							SharedPreferences sharedPreferences, String key) {
						if (TRACKING_PREF_KEY.equals(key)) {
							
							GoogleAnalytics
									.getInstance(mContext.getApplicationContext())
									.setAppOptOut(
											sharedPreferences.getBoolean(key,
													false));
						}
					}};
				userPrefs.registerOnSharedPreferenceChangeListener(mTrackingPrefListener);

                // getIdentifier returns 0 when no such string resource exists. In that case
                // getString throws, and the catch below handles it after the listener is already
                // registered.
                int id = mContext.getResources().getIdentifier("ga_trackingId", "string", mContext.getPackageName());
                String trackId = mContext.getString(id);
                Log.d(TAG, trackId);

			} else{
				Log.d("initSDK", "getDeveloperInfo error!"+ cpInfo.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void startSession() {
		LogD("startSession invoked!");
		
		PluginWrapper.runOnMainThread(new Runnable()
        {
            public void run()
            {
		        // The cast requires mContext to be an Activity; otherwise it throws a
		        // ClassCastException on the main thread, not in the caller.
		        EasyTracker.getInstance(mContext).activityStart(((Activity)mContext));
            }
        });
	}

	@Override
	public void stopSession() {
		LogD("stopSession invoked!");
		
		PluginWrapper.runOnMainThread(new Runnable()
        {
            public void run()
            {
		        EasyTracker.getInstance(mContext).activityStop(((Activity)mContext));
            }
        });
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		LogD("setSessionContinueMillis" + String.valueOf(millis) + "invoked!");
		// The millis argument is ignored.
		Log.d(TAG,"you can configure the parameter in ElraVik`s tool.");
	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {
		LogD("setCaptureUncaughtException " + String.valueOf(isEnabled) + "invoked!");
		// Passing false does not remove a reporter that was installed earlier.
		if (!isEnabled) return;
		
		PluginWrapper.runOnMainThread(new Runnable()
        {
            public void run()
            {
		    // The current default handler is wrapped so that it still runs after the report is
		    // sent. Each enabling call adds another layer of wrapping.
		    Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
		    		GoogleAnalytics.getInstance(mContext).getDefaultTracker(),
		    		GAServiceManager.getInstance(),
					Thread.getDefaultUncaughtExceptionHandler(), mContext);

           	Thread.setDefaultUncaughtExceptionHandler(myHandler);
            }
        });
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		isDebug = isDebugMode;
	}

	@Override
	public void logError(String errorId, String message) {
		LogD("logError(" + errorId + "," + message + ")invoked!");

		PluginWrapper.runOnMainThread(new Runnable()
		{
			@SuppressWarnings("unchecked")
			public void run() {
		        EasyTracker easyTracker = EasyTracker.getInstance(mContext);
		    		
			    // The Throwable is created inside this runnable, so its stack trace comes from
			    // here and not from the caller.
			    Map build = MapBuilder
			    	      .createException(new StandardExceptionParser(mContext, null) // Context and optional collection of package names
			    	          // to be used in reporting the exception.
			    	          .getDescription(errorId, // The name of the thread on which the exception occurred.
	    		        	  new Throwable(message)),  // The exception. 
			    	          false) // False indicates a non-fatal exception
			    	      .build();
			      easyTracker.send(build);
			}});

	}

	@Override
	public void logEvent(String eventId) {
		LogD("logEvent(" + eventId + ")invoked!");

		PluginWrapper.runOnMainThread(new Runnable()
		{
			@SuppressWarnings("unchecked")
			public void run() {
			EasyTracker easyTracker = EasyTracker.getInstance(mContext);
		    		
			// eventId fills both the category and the action: logEvent("levelUp") sends
			// "levelUp"/"levelUp" with no label and no value.
			Map ev = MapBuilder
		    	      .createEvent(eventId,
		    	          eventId,          // event action
		    	          null,   // event label
		    	          null)
		    	      .build();

		    easyTracker.send(ev);
			}});

	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		LogD("logEvent(" + eventId + "," + paramMap + ") invoked!");

		PluginWrapper.runOnMainThread(new Runnable()
        {
            public void run()
            {
		    EasyTracker easyTracker = EasyTracker.getInstance(mContext);
	
		    // The label is the Hashtable's toString, e.g. "{score=10}", and the order of its
		    // entries is not fixed. A null paramMap throws here on the main thread.
		    Map ev = MapBuilder
			    	      .createEvent(eventId,
			    	          eventId,          // event action
			    	          paramMap.toString(), // event label
			    	          null)
			    	      .build();
	
		    easyTracker.send(ev);
            }
        });

	}

	@Override
	public void logTimedEventBegin(String eventId) {
		// Both timed-event methods only write a log line and send nothing.
		Log.d(TAG,"GA does not support the function of logTimedEventBegin!");
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		Log.d(TAG,"GA does not support the function of logTimedEventEnd !");
	}

	@Override
	public String getSDKVersion() {
		// Both version getters return fixed strings.
		return SDK_VERSION;
	}

	@Override
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

}
