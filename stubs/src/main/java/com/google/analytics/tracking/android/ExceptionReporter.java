// Stand-in for the Google Analytics SDK v3, which no registry serves: reports a crash as a fatal exception hit.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private final Context context;

    /**
     * serviceManager is ignored; the SDK's reporter dispatches hits through it before calling the
     * original handler.
     */
    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
            Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = new StandardExceptionParser(context, null).getDescription(thread.getName(), throwable);
        tracker.send(MapBuilder.createException(description, true).build());
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
