// Stand-in for Google Mobile Ads: the banner's ad manager; loadedAd is null until a load.
package com.google.android.gms.ads.internal.client;

public class BannerAdManager {
    public BannerAd loadedAd;
}
