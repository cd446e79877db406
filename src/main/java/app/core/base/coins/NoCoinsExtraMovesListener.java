/*
 * A click handler that only shows a short toast with the not_enough_coins text, using the clicked
 * view's context. It changes no coins.
 */
package app.core.base.coins;

import android.view.View;
import android.widget.Toast;

import app.coins.CoinWallet;

import com.garvorix.match3Game.R;

/**
 * Used when there are fewer than 10 coins: tells the player that the coins are not enough.
 */
public class NoCoinsExtraMovesListener implements View.OnClickListener {
    public NoCoinsExtraMovesListener(CoinWallet wallet) {
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
    }
}
