// Stand-in for the Google Analytics SDK v3, which no registry serves: describes an exception.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable throwable) {
        return throwable.getClass().getName() + ": " + throwable.getMessage() + " (thread " + threadName + ")";
    }
}
