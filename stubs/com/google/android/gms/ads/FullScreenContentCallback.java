// Stand-in for Google Mobile Ads: callbacks of a full-screen (interstitial or rewarded) ad.
package com.google.android.gms.ads;

/**
 * This class has fewer callbacks than the library's, which adds impression, click and show-failure
 * callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
