// Stand-in for the Google Analytics SDK v3, which no registry serves: builds a hit's fields.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> fields = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("t", "event").set("ec", category).set("ea", action).set("el", label)
                .set("ev", value == null ? null : value.toString());
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().set("t", "exception").set("exd", description).set("exf", fatal ? "1" : "0");
    }

    private MapBuilder set(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return fields;
    }
}
