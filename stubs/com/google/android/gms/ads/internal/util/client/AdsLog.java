// Stand-in for Google Mobile Ads: the SDK's logger; plain Logcat calls under the tag "Ads".
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class AdsLog {

    private static final String ADS_TAG = "Ads";

    public static void warn(String message) {
        Log.w(ADS_TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(ADS_TAG, message, t);
    }

    public static void warn(String message, Throwable t) {
        Log.w(ADS_TAG, message, t);
    }
}
