// Stand-in for Firebase Remote Config: no fetch; answers from the defaults loaded from an XML resource.
package c.c.d.l;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import c.c.d.l.a.u2ca;

public class u2c0 {
    private static final String TAG = "RemoteConfigStandIn";
    private static final u2c0 instance = new u2c0();

    public final u2ca ˁ = new u2ca();

    /** getInstance */
    public static u2c0 ʻ() {
        return instance;
    }

    /**
     * Replaces the defaults with the entries of a Firebase defaults XML resource:
     * {@code <defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>}.
     */
    public void setDefaultsAsync(Context context, int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            defaults.put(key, value);
                        } else {
                            Log.w(TAG, "Skipped a defaults entry without a key or a value");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults", e);
            return;
        }
        ˁ.ʽ.values.clear();
        ˁ.ʽ.values.putAll(defaults);
    }

    /** getBoolean */
    public boolean ʺ(String key) {
        for (u2ca.Cache cache : new u2ca.Cache[] {ˁ.ʼ, ˁ.ʽ}) {
            String value = cache.values.get(key);
            if (value != null) {
                if (value.equals("true")) {
                    return true;
                }
                if (value.equals("false")) {
                    return false;
                }
            }
        }
        u2ca.ʿ(key, "Boolean");
        return false;
    }

    /** getLong */
    public long ʼ(String key) {
        for (u2ca.Cache cache : new u2ca.Cache[] {ˁ.ʼ, ˁ.ʽ}) {
            String value = cache.values.get(key);
            if (value != null) {
                try {
                    return Long.parseLong(value.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        u2ca.ʿ(key, "Long");
        return 0L;
    }

    /** getString */
    public String ʽ(String key) {
        for (u2ca.Cache cache : new u2ca.Cache[] {ˁ.ʼ, ˁ.ʽ}) {
            String value = cache.values.get(key);
            if (value != null) {
                return value;
            }
        }
        u2ca.ʿ(key, "String");
        return "";
    }
}
