// Stand-in for Google Mobile Ads: a feature flag with its default value.
package com.google.android.gms.ads.internal.client;

public class Flag<T> {
    final T defaultValue;

    public Flag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
