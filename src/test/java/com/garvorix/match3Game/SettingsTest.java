/*
 * Drives the preference screen through Robolectric. openSettings picks the menu item and builds
 * the screen from the captured intent, tap finds an entry's row in the list and clicks it, and
 * back hands the opener a cancelled result so that it reloads its settings. The tests then check
 * what each tap left in the default SharedPreferences and what the game, the sound pool, the
 * notification manager or the started intents show. GameSettings.instance is cleared before each
 * test so that no earlier test's loaded settings carry over.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.garvorix.match3Game.activities.GameActivity;
import com.garvorix.match3base.activities.MainActivity;
import com.garvorix.match3base.activities.Match3PreferencesActivity;
import com.garvorix.match3base.managers.BonusAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.game.play.GameController;
import app.match3.GameSettings;

/** Job 12: the settings screen, its switches taking effect, the link and privacy entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        GameSettings.instance = null;
    }

    /** Picks "settings" in the activity's menu and opens the screen it asks for (request code 2). */
    private Match3PreferencesActivity openSettings(Activity from) {
        shadowOf(from).clickMenuItem(R.id.settings);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The menu item must start the screen for a result with request code 2; the assert fails
        // on any other code.
        assertEquals(2, started.requestCode);
        // The screen is built from the intent the opener sent, so any extras in it reach the
        // screen as they would in the app.
        Match3PreferencesActivity s = Robolectric.buildActivity(Match3PreferencesActivity.class, started.intent).setup().get();
        // Running the main looper lets the screen finish the work it posted while being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    /** Taps the row of the entry with this key in the settings list. */
    private static void tap(Match3PreferencesActivity s, String key) {
        Preference p = s.findPreference(key);
        ListView list = s.getListView();
        // Rows are matched by identity with the Preference object, because the adapter also holds
        // category rows. The first match is clicked and the method returns.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == p) {
                // The preference screen looks the item up by its position, so no row view is
                // needed.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Reached only when no row holds that preference.
        fail("no row for " + key);
    }

    private static void back(Activity to) {
        // The test sends a cancelled result with an intent naming the settings screen, as the
        // opener receives when the user comes back. The asserts that follow back show that the
        // opener reloads its settings on this result.
        shadowOf(to).receiveResult(new Intent(to, Match3PreferencesActivity.class), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void mainMenuOpensSettingsListingEveryEntry() {
        MainActivity main = PlayGamesTest.startMain();
        Match3PreferencesActivity s = openSettings(main);
        // 3 categories, 3 switches, 5 privacy entries, 3 credits
        assertEquals(14, s.getListView().getAdapter().getCount());
        for (int key : new int[] {R.string.pref_sound_play_key, R.string.pref_display_hints_key,
                R.string.pref_bonus_notification_enabled_key, R.string.pref_credits_stars_key,
                R.string.pref_credits_bubbles_key, R.string.pref_credits_hand_pointing_key}) {
            assertNotNull(s.findPreference(ctx.getString(key)));
        }
        // Sound is on before any tap, so the tap below turns it off.
        assertTrue(GameSettings.getInstance().soundEnabled);

        // Sound off, back on the main screen: the settings are reloaded.
        tap(s, ctx.getString(R.string.pref_sound_play_key));
        // The switch writes its preference at once. The default of true makes a missing key fail
        // this check.
        assertFalse(prefs.getBoolean(ctx.getString(R.string.pref_sound_play_key), true));
        back(main);
        // Reading soundEnabled after back proves that the opener reloaded GameSettings from the
        // preferences.
        assertFalse(GameSettings.getInstance().soundEnabled);
    }

    @Test
    public void gameMenuSettingsSilenceSoundMuteAdsAndStopHints() throws Exception {
        // Settings are loaded first so the game starts with sound and hints on, which are the
        // values in fresh preferences.
        GameSettings.getInstance().loadSettings(ctx);
        Intent i = new Intent(ctx, GameActivity.class).putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", 3);
        GameActivity a = Robolectric.buildActivity(GameActivity.class, i).setup().get();
        // The sound ids are set some time after setup, so the test polls up to 500 rounds of 10
        // ms, about 5 s, running the main looper each round. If they never arrive, the loop just
        // ends and the sound assert below fails.
        for (int n = 0; n < 500 && a.soundIds == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GameController engine = (GameController) a.gameView.scaledEngine;
        // Pending engine work is run first so that the hint state reflects the loaded settings.
        engine.processPending();
        assertTrue(engine.hintController.visible);
        // Sound id 101 plays R.raw.star_hit, as the assert shows.
        a.playSound(101);
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.star_hit));
        // Clearing the record lets the later check see only the plays made after the settings
        // change.
        shadowOf(a.soundPool).clearPlayed();

        Match3PreferencesActivity s = openSettings(a);
        tap(s, ctx.getString(R.string.pref_sound_play_key));
        tap(s, ctx.getString(R.string.pref_display_hints_key));
        // Clearing the log leaves only the Ads lines written while the opener reloads its
        // settings, so the last of them must be the mute report.
        ShadowLog.clear();
        back(a);

        a.playSound(101);
        assertFalse(shadowOf(a.soundPool).wasResourcePlayed(R.raw.star_hit));
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
        assertEquals("App muted: true", ads.get(ads.size() - 1).msg);
        // Pending engine work is run again before the hint flag is read, as it was before the
        // first check.
        engine.processPending();
        assertFalse(engine.hintController.visible);
    }

    @Test
    public void bonusNotificationSwitchDecidesThePost() {
        // The screen is built directly here, without going through a menu.
        Match3PreferencesActivity s = Robolectric.buildActivity(Match3PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String key = ctx.getString(R.string.pref_bonus_notification_enabled_key);
        android.app.NotificationManager nm = ctx.getSystemService(android.app.NotificationManager.class);

        // In fresh preferences the switch starts off, so this first tap turns notifications on,
        // which the single posted notification confirms.
        tap(s, key);
        // The receiver is called directly, as the alarm would call it, and the switch decides
        // whether it posts.
        new BonusAlarmReceiver().onReceive(ctx, new Intent(ctx, BonusAlarmReceiver.class));
        assertEquals(1, shadowOf(nm).size());
        // Cancelling the posted notification makes the next count start from 0.
        nm.cancelAll();

        // The second tap turns the switch back off, so the receiver posts nothing.
        tap(s, key);
        new BonusAlarmReceiver().onReceive(ctx, new Intent(ctx, BonusAlarmReceiver.class));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void linkEntriesOpenTheirUrls() {
        Match3PreferencesActivity s = Robolectric.buildActivity(Match3PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The credit entries take their keys from resources, while the privacy entries use literal
        // keys. Each pair holds a key and then the URL that its tap must open.
        String[][] links = {
                {ctx.getString(R.string.pref_credits_stars_key), ctx.getString(R.string.pref_credits_stars_url)},
                {ctx.getString(R.string.pref_credits_bubbles_key), ctx.getString(R.string.pref_credits_bubbles_url)},
                {ctx.getString(R.string.pref_credits_hand_pointing_key), ctx.getString(R.string.pref_credits_hand_pointing_url)},
                {"pref_privacy_policy_key", ctx.getString(R.string.pref_privacy_policy_url)},
                {"pref_terms_of_service_key", ctx.getString(R.string.pref_terms_of_service_url)},
                {"pref_reset_advertising_id_key", ctx.getString(R.string.pref_reset_advertising_id_url)}};
        for (String[] link : links) {
            tap(s, link[0]);
            // getNextStartedActivity removes the intent it returns, so each round of the loop
            // reads only the intent its own tap started.
            Intent view = shadowOf(s).getNextStartedActivity();
            // The key is passed as the assert message, so a failure names the entry.
            assertEquals(link[0], Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[1], view.getDataString());
        }
    }

    @Test
    public void restrictedSwitchStoresValueAndConsentEntryFollowsStandIn() {
        Match3PreferencesActivity s = Robolectric.buildActivity(Match3PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap turns the switch on, because it starts off in fresh preferences.
        tap(s, "pref_restricted_data_processing_key");
        assertTrue(prefs.getBoolean("pref_restricted_data_processing_key", false));
        // Turning the switch on also writes gad_rdp as 1; turning it off removes that key instead
        // of setting it to 0.
        assertEquals(1, prefs.getInt("gad_rdp", 0));
        tap(s, "pref_restricted_data_processing_key");
        assertFalse(prefs.getBoolean("pref_restricted_data_processing_key", true));
        assertFalse(prefs.contains("gad_rdp"));

        // The consent stand-in reports privacy options not required: the entry is shown disabled.
        Preference consent = s.findPreference("GDPR_KEY");
        assertFalse(consent.isEnabled());
        assertEquals("-", consent.getTitle().toString());
        // Tapping the disabled entry must start nothing, so the null check shows that the click
        // was ignored.
        tap(s, "GDPR_KEY");
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
