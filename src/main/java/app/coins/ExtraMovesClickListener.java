/*
 * Buys extra moves with coins. A click spends 10 coins through CoinWallet, then grants the stored
 * number of moves through the ad activity reached from the callback.
 */
package app.coins;

import android.view.View;

import app.ads.ProviderEventListener;

public class ExtraMovesClickListener implements View.OnClickListener {
    public final CoinWallet wallet;
    public final CoinWallet.MovesCallback callback;
    public final int moves;

    public ExtraMovesClickListener(CoinWallet wallet, CoinWallet.MovesCallback callback, int moves) {
        this.wallet = wallet;
        this.callback = callback;
        this.moves = moves;
    }

    @Override
    public void onClick(View view) {
        // The cost is fixed at 10 whatever the number of moves. spendCoins clamps at zero and
        // saves before the moves are granted.
        wallet.spendCoins(view.getContext(), 10, "extra_moves");
        ((ProviderEventListener) callback).adActivity.addExtraMoves(moves);
    }
}
