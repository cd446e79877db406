// Stand-in for Google Mobile Ads: AdListener, told when an ad is clicked.
package com.google.android.gms.ads;

/**
 * Only onAdClicked exists here, unlike the library's listener with its load, open and close
 * callbacks.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }
}
