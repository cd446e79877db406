// Stand-in for Firebase Analytics: keeps each logged event and user property in memory and writes it to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Logged events, oldest first. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    /** Current user properties. */
    public final Map<String, String> userProperties = new HashMap<>();
    /** The measurement service, which sets user properties. */
    public final Measurement ʺ = new Measurement();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (this) {
            events.add(new Pair<>(name, copy));
        }
        Log.d(TAG, "Logging event: " + name + ", params: " + copy);
    }

    /** logEvent */
    public void ʺ(String name, Bundle params) {
        logEvent(name, params);
    }

    public void setUserProperty(String name, String value) {
        synchronized (this) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
        Log.d(TAG, "Setting user property: " + name + " = " + value);
    }

    public final class Measurement {
        /** setUserProperty(origin, name, value, ...) */
        public void ʿ(String origin, String name, Object value, boolean flag) {
            setUserProperty(name, value == null ? null : String.valueOf(value));
        }
    }

    public static final class Param {
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    public static final class Event {
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
    }
}
