/*
 * Click handler that asks the AdMediator to show an ad tagged extra_moves, passing the move amount
 * as the reward. The wallet argument is dropped.
 */
package app.coins;

import android.view.View;

import ads.core.AdMediator;

public class ExtraMovesRewardClickListener implements View.OnClickListener {
    public final AdMediator rewarder;
    public final int amount;

    public ExtraMovesRewardClickListener(CoinWallet wallet, AdMediator rewarder, int amount) {
        this.rewarder = rewarder;
        this.amount = amount;
    }

    @Override
    public void onClick(View view) {
        rewarder.showAd("extra_moves", "reward_type_moves", amount);
    }

}
