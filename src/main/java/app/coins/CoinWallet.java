/*
 * Keeps the player's coin balance and the time of the last daily bonus, persists both through
 * CoinStore, and reports earn and spend events to Firebase Analytics. addCoins and spendCoins
 * change the in-memory balance and then go through saveCoins, which writes to the store and
 * notifies the listener. loadCoins should run first: it reads both values and seeds 50 coins and
 * the current time when they are missing. showBonusDialog shows a collect dialog once a day has
 * passed since lastBonusTime; before that it only schedules an alarm for the next bonus.
 */
package app.coins;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvorix.match3Game.R;
import com.garvorix.match3base.managers.BonusAlarmReceiver;

import app.ui.episode.CoinStore;

import java.text.NumberFormat;

public class CoinWallet {

    public interface CoinsChangeListener {
        void onCoinsChanged(long newAmount);
    }

    public interface MovesCallback {}

    public interface RemoveAdsCallback {}

    /**
     * In-memory balance. After loadCoins it holds the stored value or the default of 50;
     * spendCoins keeps it at zero or above.
     */
    public long coins;
    /**
     * Epoch milliseconds of the last collected bonus. getNextBonusTime adds one day to it.
     */
    public long lastBonusTime;
    /**
     * May be null. saveCoins calls it with the new balance after every save attempt.
     */
    public CoinsChangeListener listener;

    /**
     * The earn event is always tagged daily_bonus, whoever the caller is. Saving and notifying
     * happen after the balance changes.
     */
    public void addCoins(Context context, int amount) {
        coins += amount;

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coin");
        params.putString("earn_type", "daily_bonus");
        params.putInt(FirebaseAnalytics.Param.VALUE, amount);
        analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, params);

        saveCoins(context);
    }

    public void showBonusDialog(Context context, final BonusCallback callback) {
        long nextBonusTime = getNextBonusTime();
        long now = System.currentTimeMillis();
        // For example, lastBonusTime 1,000 gives a next time of 86,401,000. Before that moment
        // only the alarm is set and no dialog appears.
        if (nextBonusTime > now) {
            //计划下次的闹钟
            BonusAlarmReceiver.scheduleBonusAlarm(context, nextBonusTime);
            return;
        }

        final NumberFormat formatter = NumberFormat.getInstance();
        final Dialog dialog = new Dialog(context);
        // The dialog is not cancelable, so it closes only through the collect button.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bonus_collect);
        ((TextView) dialog.findViewById(R.id.textViewBonusValue)).setText(formatter.format(5L));
        dialog.findViewById(R.id.buttonBonusCollect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCoins(view.getContext(), 5);
                // addCoins has already saved the coins. This timestamp is written separately just
                // below.
                CoinWallet.this.lastBonusTime = System.currentTimeMillis();

                CoinStore store = null;
                try {
                    store = new CoinStore(view.getContext());
                    store.saveLastBonus(lastBonusTime);
                } catch (Throwable e) {
                    // storage failures are ignored and the store is dropped
                    if (store != null) {
                        // Reached only when the CoinStore constructor succeeded and saveLastBonus
                        // then threw.
                        store.preferences = null;
                    }
                }

                // cancel the pending bonus notification
                ((NotificationManager) view.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);

                // 计划下次的闹钟
                long nextBonusTime = getNextBonusTime();
                // Uses the lastBonusTime just set, so the alarm fires one day after this
                // collection.
                BonusAlarmReceiver.scheduleBonusAlarm(view.getContext(), nextBonusTime);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns the next eligible time in epoch milliseconds. If lastBonusTime is -1, the result is
     * one day minus 1 ms.
     */
    public long getNextBonusTime() {
        return lastBonusTime + DateUtils.DAY_IN_MILLIS;
    }

    public void loadCoins(Context context, BonusCallback callback) {
        CoinStore store = null;
        try {
            store = new CoinStore(context);
            // -1 marks a missing key and triggers the defaults below.
            coins = store.preferences.getLong("COINS_COUNT", -1L);
            lastBonusTime = store.preferences.getLong("COINS_LAST_BONUS", -1L);

            if (coins == -1) {
                // New players start with 50 coins. The value is saved at once, so this default
                // applies only on the first load.
                coins = 50L;
                store.saveCoins(coins);
            }

            if (lastBonusTime == -1) {
                // On the first run the bonus clock starts now, so the first bonus is due one day
                // later.
                lastBonusTime = System.currentTimeMillis();
                store.saveLastBonus(lastBonusTime);

                // 计划下次的闹钟
                BonusAlarmReceiver.scheduleBonusAlarm(context, getNextBonusTime());
            }
        } catch (Throwable e) {
            // storage failures are ignored and the store is dropped
            if (store != null) {
                store.preferences = null;
            }
        }
    }

    public void spendCoins(Context context, int amount, String type) {
        coins -= amount;
        // The balance is clamped at zero. For example, spending 10 with 4 coins leaves 0, but the
        // event still reports 10.
        if (coins < 0) {
            coins = 0;
        }

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coin");
        params.putString("spend_type", type);
        params.putInt(FirebaseAnalytics.Param.VALUE, amount);
        analytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, params);

        saveCoins(context);
    }

    /**
     * Writes coins to the store, then notifies the listener. The listener fires even when the
     * write threw.
     */
    public final void saveCoins(Context context) {
        CoinStore store = null;
        try {
            store = new CoinStore(context);
            store.saveCoins(coins);
        } catch (Throwable e) {
            // storage failures are ignored and the store is dropped
            if (store != null) {
                store.preferences = null;
            }
        }

        if (listener != null) {
            listener.onCoinsChanged(coins);
        }
    }

}
