// Stand-in for Firebase Remote Config: FirebaseRemoteConfig; no fetch; answers from the defaults loaded from an XML resource.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler.Cache;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "RemoteConfigStandIn";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Replaces the defaults with the entries of a Firebase defaults XML resource:
     * {@code <defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>}.
     */
    public void setDefaultsAsync(Context context, int resourceId) {
        // Parses and applies the defaults on the calling thread and returns nothing, unlike
        // Firebase, which returns a Task and sets them in the background; a parse failure keeps
        // the previous defaults.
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
        getHandler.defaultConfigsCache.values.clear();
        getHandler.defaultConfigsCache.values.putAll(defaults);
    }

    public boolean getBoolean(String key) {
        for (Cache cache : new Cache[] {getHandler.activatedConfigsCache, getHandler.defaultConfigsCache}) {
            String value = cache.values.get(key);
            if (value != null) {
                // Only the exact strings true and false count here, so a value such as 1, yes, on,
                // no or off falls through to the next cache; Firebase accepts these and others,
                // ignoring case.
                if (value.equals("true")) {
                    return true;
                }
                if (value.equals("false")) {
                    return false;
                }
            }
        }
        ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Boolean");
        return false;
    }

    public long getLong(String key) {
        for (Cache cache : new Cache[] {getHandler.activatedConfigsCache, getHandler.defaultConfigsCache}) {
            String value = cache.values.get(key);
            if (value != null) {
                try {
                    return Long.parseLong(value.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Long");
        return 0L;
    }

    public String getString(String key) {
        for (Cache cache : new Cache[] {getHandler.activatedConfigsCache, getHandler.defaultConfigsCache}) {
            String value = cache.values.get(key);
            if (value != null) {
                return value;
            }
        }
        ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "String");
        return "";
    }
}
