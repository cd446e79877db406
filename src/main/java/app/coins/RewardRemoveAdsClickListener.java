/*
 * Click handler that offers ad removal in return for a rewarded ad. It requests an ad tagged
 * remove_ads and closes the dialog right away, without waiting for the ad.
 */
package app.coins;

import android.app.Dialog;
import android.view.View;

import ads.core.AdMediator;

public class RewardRemoveAdsClickListener implements View.OnClickListener {
    public final AdMediator rewardedAds;
    public final long rewardAmount;
    public final Dialog dialog;

    public RewardRemoveAdsClickListener(CoinWallet wallet, AdMediator rewardedAds, long rewardAmount, Dialog dialog) {
        this.rewardedAds = rewardedAds;
        this.rewardAmount = rewardAmount;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // rewardAmount is narrowed to int. Values above 2,147,483,647 wrap around.
        rewardedAds.showAd("remove_ads", "reward_type_remove_ads", (int) rewardAmount);
        dialog.dismiss();
    }
}
