/*
 * Tests for spending coins in GameActivity: three extra moves after a loss, and ten minutes
 * without ads, each costing 10 coins. game() saves the coin balance before the activity is built
 * and stops the engine thread, so the test alone steps frames with update and processPending.
 * Remote config values go straight into FirebaseRemoteConfig's activated cache, and setUp clears
 * it so a limit set in one test does not carry into the next. Each purchase is checked on coins,
 * game state and the visibility of views, and with too few coins a toast appears and nothing
 * changes.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.play.GameController;
import app.match3.GameSettings;
import app.ui.episode.CoinStore;
import com.garvorix.match3Game.activities.GameActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Jobs 7 and 8: extra moves after a loss and ad-free time, each bought with 10 coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinsOfferTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        GameSettings.instance = null;
        // Without this, extra_moves_max_count put by one test would still be active in later ones.
        FirebaseRemoteConfig.getInstance().getHandler.activatedConfigsCache.values.clear();
    }

    /** Asset level N on the game screen with the given coins, its engine thread stopped. */
    private GameActivity game(int level, long coins) {
        // The balance has to be in CoinStore before the activity is built, since the tests read it
        // from the activity's coinManager.
        new CoinStore(ctx).saveCoins(coins);
        GameSettings.getInstance().loadSettings(ctx);   // as the screens before the game do
        Intent i = new Intent(ctx, GameActivity.class)
                .putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", level);
        GameActivity a = Robolectric.buildActivity(GameActivity.class, i).setup().get();
        ((GameController) a.gameView.engine).stop();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Runs out of moves and lets the board settle: the level is lost. */
    private static void lose(GameActivity a) {
        GameController c = (GameController) a.gameView.engine;
        // No moves left, plus hasVisible set, makes the next update the frame where animations
        // end, and that frame checks for a loss.
        c.progress.movesLeft = 0;
        c.animations.hasVisible = true;
        c.update(1000f);
        // The game-over view is shown through a main-thread post, so the looper must run before
        // its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.gameOverView.getVisibility());
    }

    @Test
    public void tenCoinsBuyThreeMovesUpToTheRemoteLimit() {
        // A limit of "1" allows one purchase, so the second loss below brings no offer.
        FirebaseRemoteConfig.getInstance().getHandler.activatedConfigsCache.values.put("extra_moves_max_count", "1");
        GameActivity a = game(0, 50);
        GameController c = (GameController) a.gameView.engine;
        lose(a);
        assertEquals(View.VISIBLE, a.extraMovesView.getVisibility());
        a.extraMovesView.getBuyButton().performClick();
        // The click only queues the purchase; processPending applies it as the engine thread would
        // on its next frame.
        c.processPending();   // the engine thread takes the moves on its next frame
        shadowOf(Looper.getMainLooper()).idle();
        // 50 - 10 = 40 coins, and moves go from 0 to 3.
        assertEquals(40, a.coinManager.coins);
        assertEquals(3, c.progress.movesLeft);
        assertFalse(c.gameOver);
        assertEquals(View.GONE, a.gameOverView.getVisibility());
        assertEquals("3", a.gameStateView.movesView.getText().toString());

        lose(a);   // extra_moves_max_count reached: no second offer
        assertEquals(View.GONE, a.extraMovesView.getVisibility());
    }

    @Test
    public void extraMovesWithFewCoinsSayNotEnough() {
        GameActivity a = game(3, 5);   // level 4 has a rewarded video, so the offer shows
        GameController c = (GameController) a.gameView.engine;
        lose(a);
        assertEquals(View.VISIBLE, a.extraMovesView.getVisibility());
        a.extraMovesView.getBuyButton().performClick();
        c.processPending();
        assertEquals(ctx.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        // 5 is below the price of 10, so the balance, the moves and extraMovesGiven all stay as
        // they were.
        assertEquals(5, a.coinManager.coins);
        assertEquals(0, c.progress.movesLeft);
        assertEquals(0, a.extraMovesGiven);
    }

    @Test
    public void tenCoinsRemoveAdsForTenMinutes() {
        // Level 3 is used because the banner and the remove-ads button are shown there, as the
        // first asserts check.
        GameActivity a = game(3, 50);
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        assertEquals(View.VISIBLE, a.topBarView.removeAdsButton.getVisibility());
        a.topBarView.removeAdsButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taken just before the click, so the stored deadline must lie between before + 600000 and
        // now + 600000 ms, that is ten minutes.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.buttonBuy).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(40, a.coinManager.coins);
        assertEquals(View.INVISIBLE, a.adView.getVisibility());
        assertEquals(View.INVISIBLE, a.topBarView.removeAdsButton.getVisibility());

        // ten minutes from now, kept in the settings: a reload still shows no ads
        GameSettings.instance = null;
        GameSettings.getInstance().loadSettings(ctx);
        long until = GameSettings.getInstance().timeWithoutAds;
        assertTrue(until >= before + 600000L && until <= System.currentTimeMillis() + 600000L);
        a.updateAdsVisibility();
        assertEquals(View.INVISIBLE, a.adView.getVisibility());
        // once the ten minutes are over, banner and button come back
        GameSettings.getInstance().timeWithoutAds = System.currentTimeMillis() - 1;
        a.updateAdsVisibility();
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        assertEquals(View.VISIBLE, a.topBarView.removeAdsButton.getVisibility());
    }

    @Test
    public void removeAdsWithFewCoinsSaysNotEnough() {
        // 9 coins, one short of the price.
        GameActivity a = game(3, 9);
        a.topBarView.removeAdsButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy).performClick();
        assertEquals(ctx.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(9, a.coinManager.coins);
        assertEquals(View.VISIBLE, a.adView.getVisibility());
    }
}
