// Stand-in for Firebase Analytics: writes each logged event and user property to Logcat and keeps nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    static final String TAG = "AnalyticsStandIn";
    private static FirebaseAnalytics instance;

    /** The measurement service, which sets user properties. */
    public final Measurement measurement = new Measurement();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs any name without checks, unlike Firebase, which drops events whose names break its
     * naming rules.
     */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "Event " + name + ": " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "User property " + name + " = " + value);
    }

    public final class Measurement {
        public void setUserProperty(String origin, String name, Object value, boolean flag) {
            FirebaseAnalytics.this.setUserProperty(name, value == null ? null : String.valueOf(value));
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
