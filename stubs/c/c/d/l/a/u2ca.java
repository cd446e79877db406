// Stand-in for Firebase Remote Config: the parameter handler with the activated and the default values.
package c.c.d.l.a;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class u2ca {
    static final String TAG = "RemoteConfigStandIn";

    /** Activated (fetched) values: none, as nothing is fetched. */
    public final Cache ʼ = new Cache();
    /** Defaults. */
    public final Cache ʽ = new Cache();

    /** The value as a Double, or null if absent or not a number. */
    public static Double ʼ(Cache cache, String key) {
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
    public static Cache ʻ(Cache cache) {
        return cache;
    }

    /** Tells the listeners that a parameter was read; the stand-in has none. */
    public void ʺ(String key, Cache container) {
        Log.v(TAG, "Read activated parameter: " + key);
    }

    public static void ʿ(String key, String typeName) {
        Log.w(TAG, "No " + typeName + " value for " + key);
    }

    public static final class Cache {
        public final Map<String, String> values = new ConcurrentHashMap<>();
    }
}
