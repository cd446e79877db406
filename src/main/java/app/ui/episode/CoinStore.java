/*
 * Saves the coin count and the last-bonus value in the default shared preferences through a
 * PrefsStore wrapper. Both the key and the number text are passed through NumberCodec.encode
 * before being written.
 */
package app.ui.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.rate.NumberCodec;
import app.rate.PrefsStore;

public class CoinStore {
    public PrefsStore preferences;

    public CoinStore(Context context) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = new PrefsStore(shared);
    }

    public void saveCoins(long coins) {
        PrefsStore.PrefsEditor editor = preferences.edit();
        // The long is first turned into text by NumberCodec.numberFormat and then encoded. Any
        // reader must encode the same key text to find this entry.
        editor.editor.putString(NumberCodec.encode("COINS_COUNT"), NumberCodec.encode(NumberCodec.numberFormat.format(coins)));
        editor.editor.apply();
    }

    public void saveLastBonus(long lastBonus) {
        PrefsStore.PrefsEditor editor = preferences.edit();
        editor.editor.putString(NumberCodec.encode("COINS_LAST_BONUS"), NumberCodec.encode(NumberCodec.numberFormat.format(lastBonus)));
        editor.editor.apply();
    }
}
