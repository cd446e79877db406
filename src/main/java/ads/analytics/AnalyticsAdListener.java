/*
 * Turns mediator ad events into Firebase Analytics events whose names are "ads_", then the ad key,
 * then a suffix for failed, display or click. Only a failure carries parameters: the provider name
 * and the reason.
 */
package ads.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ads.core.Ad;
import ads.core.AdListener;
import ads.core.AdProvider;

/**
 * Logs ad events to analytics, e.g. "ads_admob_interstitial_display".
 */
public class AnalyticsAdListener implements AdListener
{
    public final FirebaseAnalytics analytics;

    public AnalyticsAdListener(FirebaseAnalytics analytics)
    {
        this.analytics = analytics;
    }

    @Override
    public void onAdFailed(AdProvider provider, String adKey, String reason)
    {
        Bundle params = new Bundle();
        // A failure without a provider logs the provider parameter as null.
        params.putString("provider", provider != null ? provider.getName() : null);
        params.putString("reason", reason);
        analytics.logEvent("ads_" + adKey + "_failed", params);
    }

    @Override
    public void onAdDisplayed(Ad ad)
    {
        analytics.logEvent("ads_" + ad.getKey() + "_display", new Bundle());
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        analytics.logEvent("ads_" + ad.getKey() + "_click", new Bundle());
    }
}
