/*
 * Pays for an ad-free period with coins. A click spends 10 coins, disables ads until the stored
 * timestamp through GameActivity2, then closes the dialog.
 */
package app.coins;

import android.app.Dialog;
import android.view.View;

import app.ads.GameActivity2.RemoveAdsCallbackImpl;
import app.ads.GameActivity2;

public class RemoveAdsClickListener implements View.OnClickListener {
    public final CoinWallet wallet;
    public final CoinWallet.RemoveAdsCallback callback;
    /**
     * Passed unchanged to disableAdsUntil as the end of the ad-free period.
     */
    public final long timestamp;
    public final Dialog dialog;

    public RemoveAdsClickListener(CoinWallet wallet, CoinWallet.RemoveAdsCallback callback, long timestamp, Dialog dialog) {
        this.wallet = wallet;
        this.callback = callback;
        this.timestamp = timestamp;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        wallet.spendCoins(view.getContext(), 10, "remove_ads");
        // The callback must be a RemoveAdsCallbackImpl, or this cast throws ClassCastException.
        // That would happen after the coins are already spent.
        GameActivity2.disableAdsUntil(((RemoveAdsCallbackImpl) callback).activity, timestamp);
        dialog.dismiss();
    }
}
