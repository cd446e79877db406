// Stand-in for Google Mobile Ads: the settings manager behind MobileAds.initialize and setAppMuted.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public class MobileAdsSettingManager {
    private static final MobileAdsSettingManager instance = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public boolean initializing;
    public boolean initialized;
    public MobileAdsSettingService settingService;
    public UnavailableInitializationStatus initializationStatus;

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    /** Connects the settings service (a local one here). */
    public void connectSettingService(Context context) {
        if (settingService == null) {
            settingService = new LocalSettings();
        }
    }

    /** Version string of the settings service. */
    public String getVersionString() {
        return "stand-in";
    }

    static final class LocalSettings implements MobileAdsSettingService {
        @Override
        public void setAppSettings(AppSettingsParcel settings) {
        }

        @Override
        public void initialize() {
            Log.d("Ads", "Mobile Ads initialized");
        }

        /**
         * The unwrapped listener runs at once on the caller's thread, so initialization reports
         * done before this returns; the real SDK reports completion later, once its service has
         * finished initializing.
         */
        @Override
        public void setInitializationListener(String appId, IObjectWrapper listener) {
            Object wrapped = ObjectWrapper.unwrap(listener);
            if (wrapped instanceof Runnable) {
                ((Runnable) wrapped).run();
            }
        }

        @Override
        public void setAppMuted(boolean muted) {
            Log.d("Ads", "App muted: " + muted);
        }
    }
}
