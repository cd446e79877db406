// Stand-in for Google Mobile Ads: the signal collector set up at initialization.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class SignalCollector {
    public static SignalCollector instance;

    public void initialize(Context context, String appId) {
    }
}
