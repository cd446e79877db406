// Stand-in for Google Mobile Ads: the feature flags.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class FeatureFlags {
    /** Initialization functionality is available. */
    public static final Flag<Boolean> INITIALIZATION_AVAILABLE = new Flag<>(Boolean.TRUE);

    public static void initialize(Context context) {
    }
}
