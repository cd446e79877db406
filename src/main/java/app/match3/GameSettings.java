/*
 * Holds the game's settings in a lazily created shared instance. loadSettings reads sound, hint
 * and bonus-notification flags plus encoded ad and reward values from default shared preferences.
 * It also loads the bundled level data asset once and checks its checksum. saveRewardedExtraMoves
 * updates the in-memory count and persists it.
 */
package app.match3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.rate.NumberCodec;
import app.rate.PrefsStore;

import com.garvorix.match3Game.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class GameSettings {

    public boolean soundEnabled = true;
    public boolean settingsLoaded = false;
    public boolean displayHints;
    public boolean bonusNotificationEnabled;
    public byte[] levelData = null;
    public int rewardedExtraMoves;
    public long timeWithoutAds;
    /**
     * Reads true until loadSettings runs; after that it is true only when the stored value decodes
     * to 1.
     */
    public boolean adsRemoved = true;

    public static GameSettings instance;

    public void loadSettings(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        soundEnabled = preferences.getBoolean(context.getString(R.string.pref_sound_play_key), true);
        settingsLoaded = true;
        displayHints = preferences.getBoolean(context.getString(R.string.pref_display_hints_key), true);
        bonusNotificationEnabled = preferences.getBoolean(context.getString(R.string.pref_bonus_notification_enabled_key), false);

        // The asset is read only while levelData is null, so repeated loadSettings calls reuse the
        // bytes.
        if(levelData == null){
            BufferedInputStream inputStream = null;

            try {
                inputStream = new BufferedInputStream(context.getAssets().open("levels-data"));
                // Relies on available() reporting the whole asset size; a shorter single read
                // throws instead of keeping partial data.
                int available = inputStream.available();
                byte[] temp = new byte[available];
                int length = inputStream.read(temp);
                if (length != available) {
                    throw new IOException("Missing data, read byte: " + length);
                }

                levelData = temp;

                CRC32 crc32 = new CRC32();
                crc32.update(temp);

                // Compares against a fixed CRC-32 value; any mismatch aborts with a
                // RuntimeException.
                if(crc32.getValue() != 1070602356) {
                    throw new RuntimeException("Level data corrupt");
                }
            } catch (IOException e) {
                 // I/O failures are rethrown unchecked, so callers see a RuntimeException in every
                 // failure case.
                 throw new RuntimeException("Failed loading assetlevels-data", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Preference keys are stored in encoded form and values are encoded strings; a missing key
        // yields 0.
        String timeStr = preferences.getString(NumberCodec.encode("PREF_TIME_WITHOUT_ADS_KEY"), null);
        timeWithoutAds = (timeStr == null) ? 0: NumberCodec.decodeLong(timeStr);

        String moveStr = preferences.getString(NumberCodec.encode("PREF_REWARDED_VIDEO_WATCHED_EXTRA_MOVES"), null);
        // The decoded long is narrowed to int, so values outside the int range wrap.
        rewardedExtraMoves = (int) ((moveStr == null) ? 0: NumberCodec.decodeLong(moveStr));

        String adsRemovedStr = preferences.getString(NumberCodec.encode("iap_purchased_remove_ads"), null);
        adsRemoved = ((adsRemovedStr == null) ? 0L: NumberCodec.decodeLong(adsRemovedStr)) == 1L;
    }

    public void saveRewardedExtraMoves(Context context, int rewardedExtraMoves) {
        this.rewardedExtraMoves = rewardedExtraMoves;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        PrefsStore prefsStore = new PrefsStore(preferences);
        PrefsStore.PrefsEditor prefsEditor = prefsStore.edit();

        prefsEditor.putLong("PREF_REWARDED_VIDEO_WATCHED_EXTRA_MOVES", rewardedExtraMoves);
        // commit writes synchronously on the calling thread.
        prefsEditor.editor.commit();
    }


    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }

        return instance;
    }
}
