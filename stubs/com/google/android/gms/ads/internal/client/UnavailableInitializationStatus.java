// Stand-in for Google Mobile Ads: the initialization status used when init functionality is unavailable.
package com.google.android.gms.ads.internal.client;

public class UnavailableInitializationStatus {
    public UnavailableInitializationStatus(MobileAdsSettingManager manager) {
    }
}
