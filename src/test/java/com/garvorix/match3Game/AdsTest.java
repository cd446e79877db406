/*
 * Robolectric tests of the ads on the game screen, driven through the real views. They cover the
 * banner, the interstitials shown on every third restart in priority order, and the rewarded
 * buttons for extra moves, coins and ad-free time. They also cover the rules that turn all ads off
 * and muting ads with the sound setting. Remote config values are written straight into the
 * activated cache. Interstitials start no activity, so they are counted from the Ads log tag,
 * while the house ad page and rewarded videos are seen as started activities.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.andmediation.adapter.housead.HouseAdWebActivity;
import com.garvorix.match3Game.activities.GameActivity;
import com.google.android.gms.ads.StandInAdActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.ads.GameActivity2;
import app.game.play.GameController;
import app.match3.GameSettings;
import app.rate.PrefsStore;

/**
 * Job 15: banner, interstitial rotation (AdMob and the house ad page), rewarded buttons and the
 * rules of when ads show, on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Process-wide singletons outlive a test: start each one fresh.
        GameSettings.instance = null;
        // Clearing only the activated values lets the xml defaults apply again, so a remote value
        // set by an earlier test cannot affect this one.
        FirebaseRemoteConfig.getInstance().getHandler.activatedConfigsCache.values.clear();
    }

    /** A fetched remote value, which wins over the xml defaults. */
    private static void remote(String key, String value) {
        // Writing into the activated cache makes the value visible at once, without a fetch.
        FirebaseRemoteConfig.getInstance().getHandler.activatedConfigsCache.values.put(key, value);
    }

    /** The game screen as the level selector starts it; the screens before it load the settings. */
    private ActivityController<GameActivity> start(int level) {
        // The settings are loaded first because the screen reads GameSettings while it starts.
        // Episode 100 and the given level then go in as extras.
        GameSettings.getInstance().loadSettings(ctx);
        Intent i = new Intent(ctx, GameActivity.class)
                .putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", level);
        return Robolectric.buildActivity(GameActivity.class, i).setup();
    }

    /** Restarts the level through the top bar and its confirmation dialog: one level start. */
    private static Intent restart(GameActivity a) {
        a.topBarView.restartButton.performClick();
        // The restart happens only after the positive button of the confirmation dialog; idling
        // the main looper then runs the work it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each restart returns
        // only what it started itself, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A rewarded video as Android runs its page: the game screen pauses, the page is closed, the game screen resumes. */
    private static void watchVideo(ActivityController<GameActivity> c) {
        Intent video = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(StandInAdActivity.class.getName(), video.getComponent().getClassName());
        // The steps follow a real switch to another activity: the game pauses, the video starts
        // and the game stops. After the close, the game restarts and resumes before the video is
        // torn down.
        c.pause();
        ActivityController<StandInAdActivity> ad = Robolectric.buildActivity(StandInAdActivity.class, video).setup();
        c.stop();
        ViewGroup page = (ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the second child of the video page's root closes the video.
        page.getChildAt(1).performClick();
        ad.pause();
        c.restart().resume();
        ad.stop().destroy();
    }

    /** How many interstitials the Mobile Ads stand-in has shown; they open no screen of their own. */
    private static int interstitials() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // The log is kept for the whole test, so the count adds up over the test; adsJob
            // relies on this when it expects 0, then 1, then still 1.
            if (item.msg.startsWith("Interstitial shown")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void adsJob() {
        // With the game-over display off, the game-over screens below add no interstitial, so only
        // restarts move the count.
        remote("ads_display_on_game_over", "false");
        ActivityController<GameActivity> c = start(3);
        GameActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.adView.getVisibility());

        // ads_interstitial_display_freq = 3: the third level start shows the house ad (priority 1)
        assertNull(restart(a));
        assertNull(restart(a));
        Intent house = restart(a);
        assertEquals(HouseAdWebActivity.class.getName(), house.getComponent().getClassName());
        assertTrue(house.getStringExtra("EXTRA_URL").startsWith("https://promo.example/promote/display.php"));
        assertEquals(View.VISIBLE, a.houseAdView.getVisibility());
        // Its page opens; closing it hides the overlay.
        ActivityController<HouseAdWebActivity> web = Robolectric.buildActivity(HouseAdWebActivity.class, house).setup();
        WebView page = (WebView) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(house.getStringExtra("EXTRA_URL"), shadowOf(page).getLastLoadedUrl());
        // Calling finish before destroy makes isFinishing true. That is the only case in which
        // HouseAdWebActivity calls its callback, and the callback hides the overlay.
        web.get().finish();
        web.pause().stop().destroy();
        assertEquals(View.GONE, a.houseAdView.getVisibility());
        // The house ad now waits three days: three starts later the AdMob interstitial shows.
        assertNull(restart(a));
        assertNull(restart(a));
        assertEquals(0, interstitials());
        assertNull(restart(a));
        assertEquals(1, interstitials());
        assertEquals(View.GONE, a.houseAdView.getVisibility());

        // Extra moves on a lost level: the video's page opens; when it closes, the game screen resumes with them.
        GameActivity2.showGameOverState(a, false, false, null);
        View watch = a.extraMovesView.getWatchButton();
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        watchVideo(c);
        GameController g = (GameController) a.gameView.engine;
        // With the engine stopped, processPending is what applies the pending moves here.
        g.stop();
        g.processPending();   // the engine thread takes the moves on its next frame
        assertEquals(3, a.extraMovesGiven);
        // The level's 30 moves plus the 3 given make 33, and the game-over screen is gone.
        assertEquals(33, g.progress.movesLeft);
        assertEquals(View.GONE, a.gameOverView.getVisibility());
        assertNull(restart(a));
        g.processPending();
        // A restart drops the extra moves: 33 goes back to the level's 30.
        assertEquals(30, g.progress.movesLeft);

        // +5 coins after three stars
        long coins = a.coinManager.coins;
        GameActivity2.showGameOverState(a, true, true, null);
        assertEquals(View.VISIBLE, a.bonusView.getVisibility());
        a.bonusView.performClick();
        watchVideo(c);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the reward's posted work run; the coin manager and the top bar text
        // then both show coins + 5.
        assertEquals(coins + 5, a.coinManager.coins);
        assertEquals(String.valueOf(coins + 5), a.topBarView.coinsText.getText().toString());

        // Ad-free time: the watch button of the remove-ads dialog turns ads off for 10 minutes.
        shadowOf(Looper.getMainLooper()).idle();
        a.topBarView.removeAdsButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonWatchVideo).performClick();
        watchVideo(c);
        // now is read right after the video, and the 2000 ms tolerance below covers the time
        // between the grant and this line; 600000 ms is 10 × 60 × 1000.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(now + 600000L, GameSettings.getInstance().timeWithoutAds, 2000);
        assertEquals(View.INVISIBLE, a.adView.getVisibility());
        assertEquals(View.INVISIBLE, a.topBarView.removeAdsButton.getVisibility());
        // Restart 9, three after the last interstitial, falls in this loop, yet nothing shows
        // during the ad-free time and the count stays at 1.
        for (int i = 0; i < 4; i++) {
            assertNull(restart(a));
        }
        assertEquals(1, interstitials());
        // A pause and resume does not bring the banner back while the ad-free time runs.
        c.pause().resume();
        assertEquals(View.INVISIBLE, a.adView.getVisibility());
    }

    /** No banner, no rewarded button and no interstitial for each branch of shouldShowAds. */
    private void assertNoAds(ActivityController<GameActivity> c) {
        GameActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        // adView stays null, so the banner was never set up, and its view in the layout is hidden
        // as well.
        assertNull(a.adView);
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        assertEquals(View.INVISIBLE, a.topBarView.removeAdsButton.getVisibility());
        GameActivity2.showGameOverState(a, false, true, null);
        assertNotEquals(View.VISIBLE, a.extraMovesView.getWatchButton().getVisibility());
        assertEquals(View.GONE, a.bonusView.getVisibility());
        // Four restarts include a third one, so the missing house page and the zero interstitial
        // count both show the rotation is off.
        for (int i = 0; i < 4; i++) {
            assertNull(restart(a));
        }
        assertEquals(0, interstitials());
        // The screen is torn down so that the next start in the same test gets a fresh activity.
        c.pause().stop().destroy();
    }

    @Test
    public void noAdsWhenBelowMinimumLevelFlagOffOrRemoved() {
        remote("ads_display_on_game_over", "false");
        assertNoAds(start(2)); // ads_display_minimum_level is 3
        remote("ads_should_display", "false");
        assertNoAds(start(5));
        // Remote values stay set across the starts of one test, so ads_should_display is set back
        // to true to leave the purchase as the only reason for no ads.
        remote("ads_should_display", "true");
        // The remove-ads purchase, stored as the app stores it (main code never sets it)
        new PrefsStore(PreferenceManager.getDefaultSharedPreferences(ctx)).edit()
                .putLong("iap_purchased_remove_ads", 1).editor.commit();
        assertNoAds(start(5));
    }

    @Test
    public void bannerFlagOffKeepsRewardedAds() {
        remote("ads_should_display_banner_ads", "false");
        GameActivity a = start(3).get();
        assertNull(a.adView);
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        // The bonus button still shows, so the banner flag does not gate rewarded ads.
        GameActivity2.showGameOverState(a, true, true, null);
        assertEquals(View.VISIBLE, a.bonusView.getVisibility());
    }

    @Test
    public void interstitialCounterAndPriority() {
        remote("ads_display_on_game_over", "false");
        remote("ads_priority_admob", "1");
        remote("ads_priority_house", "2");
        // An ad-free end more than 10 minutes ahead is implausible and counts as over.
        new PrefsStore(PreferenceManager.getDefaultSharedPreferences(ctx)).edit()
                .putLong("PREF_TIME_WITHOUT_ADS_KEY", System.currentTimeMillis() + 15 * 60000L).editor.commit();
        ActivityController<GameActivity> c = start(3);
        assertEquals(View.VISIBLE, c.get().adView.getVisibility());
        assertNull(restart(c.get()));
        // The count of level starts survives a configuration change.
        c.recreate();
        assertNull(restart(c.get()));
        // The third start shows AdMob (priority 1) before the house ad (priority 2).
        assertNull(restart(c.get()));
        // A null restart plus one logged interstitial means AdMob was chosen over the house page.
        assertEquals(1, interstitials());
    }

    private static String lastMuteLog() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // The last matching message is kept, so the assertion sees the state after the latest
            // change, or null if no mute was ever logged.
            if (item.msg.startsWith("App muted")) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void adsMutedWithSoundSetting() {
        String sound = ctx.getString(R.string.pref_sound_play_key);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(sound, false).commit();
        GameActivity a = start(3).get();
        assertEquals("App muted: true", lastMuteLog());
        // Sound turned on in the settings screen: the game screen unmutes when it comes back.
        shadowOf(a).clickMenuItem(R.id.settings);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(sound, true).commit();
        // Delivering the settings screen's result is what makes the game screen read the
        // preference again.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("App muted: false", lastMuteLog());
    }
}
