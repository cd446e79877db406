/*
 * Logs an ads_banner_admob_click Firebase event with empty parameters when an AdMob banner is
 * clicked; any exception is printed, not thrown.
 */
package app.ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

@SuppressWarnings("unused")
public class BannerAdListener extends AdListener {

	public final GameActivity2 adActivity;

	public BannerAdListener(GameActivity2 activity) {
		adActivity = activity;
	}

	@Override
	public void onAdClicked() {
		try {
			Bundle params = new Bundle();
			adActivity.analytics.logEvent("ads_banner_admob_click", params);
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}
}
