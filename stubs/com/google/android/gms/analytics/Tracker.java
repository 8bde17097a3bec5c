// Stand-in for Google Analytics' Tracker, which no reachable registry serves: send() logs the hit's fields and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        fields.put("tracking_id", trackingId);
    }

    public void setScreenName(String screenName) {
        set("screen", screenName);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(fields);
        all.putAll(hit);
        // Writes the hit to the log under tag Tracker instead of sending it.
        Log.i("Tracker", all.toString());
    }
}
