/*
 * Logs the button click, then asks the activity's AdMediator to show an ad with two tag strings
 * and the number 5, but only if it reports a ready ad; otherwise nothing happens.
 */
package app.ads;

import android.view.View;

public class RewardClickListener implements View.OnClickListener {

	public final GameActivity2 adActivity;


	public RewardClickListener(GameActivity2 activity) {
		adActivity = activity;
	}

	@Override
	public void onClick(View view) {
		adActivity.logButtonClick("rewarded_video_after_3_stars");
		if (adActivity.adManager.hasReadyAd()) {
			adActivity.adManager.showAd(
					"3_stars_x2_coins",
					"reward_type_coins",
					5
			);
		}
	}
}
