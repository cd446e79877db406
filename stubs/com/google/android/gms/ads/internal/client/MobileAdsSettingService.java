// Stand-in for Google Mobile Ads: the settings service interface.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MobileAdsSettingService {
    void setAppSettings(AppSettingsParcel settings);

    void initialize();

    void setInitializationListener(String appId, IObjectWrapper listener);

    void setAppMuted(boolean muted);
}
