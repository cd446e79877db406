// Stand-in for Firebase Remote Config: ConfigGetParameterHandler, holding the activated and the default values.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigGetParameterHandler {
    static final String TAG = "RemoteConfigStandIn";

    /** Activated (fetched) values: none, as nothing is fetched. */
    public final Cache activatedConfigsCache = new Cache();
    /** Defaults. */
    public final Cache defaultConfigsCache = new Cache();

    /** The value as a Double, or null if absent or not a number. */
    public static Double getDoubleFromCache(Cache cache, String key) {
        String value = cache.values.get(key);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The container of the cache's values. */
    public static Cache getConfigsFromCache(Cache cache) {
        // Returns the cache object itself, so never null, unlike Firebase, whose blocking cache
        // read can give null when nothing is stored.
        return cache;
    }

    /** Tells the listeners that a parameter was read; the stand-in has none. */
    public void callListeners(String key, Cache container) {
        Log.v(TAG, "Read activated parameter: " + key);
    }

    public static void logParameterValueDoesNotExist(String key, String typeName) {
        Log.w(TAG, "No " + typeName + " value for " + key);
    }

    public static final class Cache {
        public final Map<String, String> values = new ConcurrentHashMap<>();
    }
}
