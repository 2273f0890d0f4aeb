/*
 * Gathers an event's fields by key; build hands back a copy of them.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' SDK, which no registry serves: builds an event's fields.
 */
public class MapBuilder {
    private final Map<String, String> fields = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public MapBuilder set(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
