/*
 * Plays out the end of a level on GameActivity without its engine thread. game() builds the
 * activity and stops its GameController. settle() writes score and move counts into the
 * controller's progress and runs one long update so the end-of-level handling fires. The tests
 * then read GameOverView2, the coin count and LevelScoreStore. One test also drives
 * LevelSelectorActivity to check that a won level opens the next one. setUp clears the
 * GameSettings singleton and the activated remote-config values so nothing carries over between
 * tests.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;

import app.game.play.GameController;
import app.match3.GameSettings;
import app.ui.episode.LevelScore;
import app.ui.episode.LevelScoreStore;
import com.garvorix.match3Game.activities.GameActivity;
import com.garvorix.match3base.activities.LevelSelectorActivity;
import com.garvorix.utils.games.GameOverView2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Job 6: the end of a level (asset level 0: score 3000 in 20 moves, 3 stars up to 10 moves, 2 up to 15). */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        GameSettings.instance = null;
        // Clearing the activated remote-config values means no values activated by an earlier test
        // are seen by this one.
        FirebaseRemoteConfig.getInstance().getHandler.activatedConfigsCache.values.clear();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI changes such as showing the
        // game-over view have happened before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game screen from the level selector's intent, its engine thread stopped so the test drives it. */
    static GameActivity game(Intent toGame) {
        GameActivity a = Robolectric.buildActivity(GameActivity.class, toGame).setup().get();
        ((GameController) a.gameView.engine).stop();
        idle();
        return a;
    }

    static Intent levelIntent(int level) {
        return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", level);
    }

    /** Sets the controller's progress and lets the board settle once, as after a move. */
    static void settle(GameActivity a, int score, int movesUsed, int movesLeft) {
        GameController c = (GameController) a.gameView.engine;
        // Setting progress directly skips real moves; the chosen numbers alone decide win or loss
        // and the star count.
        c.progress.score = score;
        c.progress.moves = movesUsed;
        c.progress.movesLeft = movesLeft;
        c.animations.hasVisible = true;
        c.update(1000f);   // a long frame: any drop-in animation ends and the board settles
        idle();
    }

    private static int starsShown(GameOverView2 v) {
        int n = 0;
        for (View star : v.starsView.starViews)
            if (star.getVisibility() == View.VISIBLE) n++;
        return n;
    }

    private static View cell(LevelSelectorActivity s, int level) {
        // Row 0 of the selector holds levels 0 to 4, so the level index picks a column id
        // directly. Only levels 0 to 4 can be reached this way.
        View row = s.levelList.getAdapter().getView(0, null, s.levelList);
        return row.findViewById(LevelSelectorActivity.levelImageIds[level]);
    }

    @Test
    public void wonLevelSavesStarsAndOpensTheNextLevel() {
        ActivityController<LevelSelectorActivity> sc = Robolectric.buildActivity(LevelSelectorActivity.class,
                new Intent(ctx, LevelSelectorActivity.class).putExtra("PARAM_EXTRA_EPISODE", 100)).setup();
        LevelSelectorActivity selector = sc.get();
        // With no stored stars the selector starts level index 0 by itself, and that intent is
        // reused to build the game.
        Intent toGame = shadowOf(selector).getNextStartedActivity();   // no stars yet: level 1 opens at once
        GameActivity a = game(toGame);
        long coins = a.coinManager.coins;

        // Score 3000 meets the target with 10 moves used and 10 left. Ten moves used is within the
        // 3-star limit, so three stars and a 5-coin bonus follow.
        settle(a, 3000, 10, 10);
        GameOverView2 v = a.gameOverView;
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(ctx.getString(R.string.level_complete), v.levelOverText.getText().toString());
        assertEquals(3, starsShown(v));
        assertEquals(View.VISIBLE, v.winBonusView.getVisibility());
        assertEquals(coins + 5, a.coinManager.coins);
        assertEquals(View.VISIBLE, v.nextButton.getVisibility());
        LevelScoreStore store = new LevelScoreStore(ctx);
        assertEquals(3, store.findScore(100, 0).stars);
        store.close();

        // Next shares the row at the default screen size and starts level 2 (the ice template)
        assertTrue(v.nextButton.getWidth() > 0);
        // Equal widths show Next and Menu sharing one row.
        assertEquals(v.menuButton.getWidth(), v.nextButton.getWidth());
        v.nextButton.performClick();
        assertEquals(1, a.currentLevel);
        assertEquals(View.GONE, v.getVisibility());
        assertEquals(2, ((GameController) a.gameView.engine).levelData.modeId);

        // Back on the selector: level 1 has 3 stars, level 2 is open and starts, level 3 stays closed
        shadowOf(selector).receiveResult(toGame, Activity.RESULT_OK, null);
        sc.pause().resume();
        assertEquals(R.drawable.level_completed_3, shadowOf(((android.widget.ImageView) cell(selector, 0)).getDrawable()).getCreatedFromResId());
        assertFalse(cell(selector, 2).isClickable());
        cell(selector, 1).performClick();
        assertEquals(1, shadowOf(selector).getNextStartedActivity().getIntExtra("PARAM_EXTRA_LEVEL", -1));
    }

    @Test
    public void starsFollowMovesUsedAndTheBonusComesOnce() {
        GameActivity a = game(levelIntent(0));
        // Each pair is moves used and stars expected: 16 gives 1, 11 to 15 give 2, and 10 gives 3.
        // The repeated 10 checks that a second 3-star win pays no bonus.
        int[][] cases = {{16, 1}, {15, 2}, {11, 2}, {10, 3}, {10, 3}};
        for (int i = 0; i < cases.length; i++) {
            long coins = a.coinManager.coins;
            // Moves left is 20 minus moves used, matching the level's 20 moves, and 3500 always
            // beats the 3000 target.
            settle(a, 3500, cases[i][0], 20 - cases[i][0]);
            assertEquals("moves " + cases[i][0], cases[i][1], starsShown(a.gameOverView));
            boolean bonus = i == 3;   // only the first time 3 stars are reached
            assertEquals(bonus ? View.VISIBLE : View.GONE, a.gameOverView.winBonusView.getVisibility());
            assertEquals(coins + (bonus ? 5 : 0), a.coinManager.coins);
            // Retry restarts the level in the same activity, so each case begins from a fresh
            // board.
            a.gameOverView.retryButton.performClick();
        }
        LevelScoreStore store = new LevelScoreStore(ctx);
        LevelScore best = store.findScore(100, 0);
        store.close();
        // After the loop the stored best for level 0 holds 3 stars, the highest reached.
        assertEquals(3, best.stars);
    }

    @Test
    public void lostLevelShowsGameOverWithoutNextAndRetryReplays() {
        GameActivity a = game(levelIntent(0));
        GameController c = (GameController) a.gameView.engine;
        // Using all 20 moves with 1000 points, below the 3000 target, is a loss: no stars are
        // shown, Next is not offered and no score is saved.
        settle(a, 1000, 20, 0);
        GameOverView2 v = a.gameOverView;
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(ctx.getString(R.string.game_over), v.levelOverText.getText().toString());
        // Next is INVISIBLE rather than GONE, so it keeps its space in the button row.
        assertEquals(View.INVISIBLE, v.nextButton.getVisibility());
        assertEquals(View.GONE, v.starsView.getVisibility());
        LevelScoreStore store = new LevelScoreStore(ctx);
        assertNull(store.findScore(100, 0));
        store.close();

        v.retryButton.performClick();
        assertEquals(View.GONE, v.getVisibility());
        assertEquals(0, a.currentLevel);
        assertFalse(c.gameOver);
        assertEquals(20, c.progress.movesLeft);

        // A second loss followed by Menu finishes the game activity.
        settle(a, 0, 20, 0);
        v.menuButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void leaderboardButtonAsksToSignIn() {
        GameActivity a = game(levelIntent(0));
        // Twelve moves used with 3000 points is a win, which shows the leaderboard button. Tapping
        // it while signed out starts the sign-in activity instead.
        settle(a, 3000, 12, 8);
        assertEquals(View.VISIBLE, a.gameOverView.leaderboardButton.getVisibility());
        a.gameOverView.leaderboardButton.performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("StandInSignInActivity"));
    }
}
