// Stand-in for the plug-in framework's Wrapper (the framework is not part of this project).
package com.elravik.framework;

import java.util.Hashtable;

public class Wrapper {
    private static final Hashtable<String, String> developerInfo = new Hashtable<String, String>();

    /** The one developer-info table, filled by the host. */
    public static Hashtable<String, String> getDeveloperInfo() {
        return developerInfo;
    }

    /** Stands for the framework's native decoder: hands the string back unchanged and decodes nothing. */
    public static String nativePluginDecode(String encoded) {
        return encoded;
    }
}
