// Stand-in for the plug-in framework's PluginWrapper (the framework is not part of this project).
package com.elravik.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
