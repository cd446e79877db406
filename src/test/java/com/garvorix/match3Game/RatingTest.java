/*
 * Checks the review prompt that follows won levels. Each win is posted as a message to the game
 * view's handler. PREF_RATING_REQUEST_CALLS counts the wins, and PREF_LAST_RATING_REQUEST stores
 * when a review was completed. A review counts as shown once RatingPrompter logs "Completed" under
 * its tag. The single test runs in stages, and each stage relies on the preferences the stage
 * before it left behind.
 */
package com.garvorix.match3Game;

import static com.garvorix.match3Game.PlayGamesTest.idle;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.garvorix.match3Game.activities.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.coins.RatingPrompter;
import app.game.play.GameController;
import app.match3.GameSettings;
import game.sprite.LevelSession;

/** Job 16: the in-app review after won levels, at most every 30 days. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Clearing the shared settings object makes each test load its settings afresh.
        GameSettings.instance = null;
    }

    /** The engine reports one more won level. */
    private static void win(GameActivity a) {
        Message m = Message.obtain();
        m.what = 1;
        // A message with what = 1 carrying a LevelSession built from the running level's data is
        // how a won level reaches the handler.
        m.obj = LevelSession.create(true, ((GameController) a.gameView.scaledEngine).levelData, 5000, 3, 1, 0, 0, 0);
        a.gameView.handler.sendMessage(m);
        idle();
    }

    private boolean reviewed() {
        return ShadowLog.getLogsForTag(RatingPrompter.TAG).stream().anyMatch(l -> l.msg.equals("Completed"));
    }

    @Test
    public void reviewAfterFourthWonLevelOncePerThirtyDays() {
        // winLevel already counts as one win, which is why two more calls below leave the counter
        // at 3.
        GameActivity a = CloudSaveTest.winLevel(ctx, 1);
        win(a);
        win(a);
        assertEquals(3, prefs.getLong("PREF_RATING_REQUEST_CALLS", 0));
        assertFalse(prefs.contains("PREF_LAST_RATING_REQUEST"));
        // the fourth asks for the review info, which arrives for the next won level
        win(a);
        assertFalse(reviewed());
        win(a);
        assertTrue(reviewed());
        long asked = prefs.getLong("PREF_LAST_RATING_REQUEST", -1);
        // The stored request time must lie within 5 s of now.
        assertEquals(System.currentTimeMillis(), asked, 5000);
        // Completing the review resets the counter to 0.
        assertEquals(0, prefs.getLong("PREF_RATING_REQUEST_CALLS", -1));

        // within 30 days a later game asks no more
        ShadowLog.clear();
        GameActivity later = CloudSaveTest.winLevel(ctx, 1);
        for (int i = 0; i < 5; i++) {
            win(later);
        }
        assertFalse(reviewed());
        assertEquals(asked, prefs.getLong("PREF_LAST_RATING_REQUEST", -1));
        // The counter stays at 0, so wins inside the 30 days are not counted at all.
        assertEquals(0, prefs.getLong("PREF_RATING_REQUEST_CALLS", -1));

        // after 30 days the count starts again
        prefs.edit().putLong("PREF_LAST_RATING_REQUEST", asked - 2592000001L).commit();
        // The stored time was moved back by 2,592,000,001 ms, which is 30 × 86,400,000 plus one,
        // so it is now just over 30 days old. winLevel and one more win then count 2 again from 0.
        win(CloudSaveTest.winLevel(ctx, 1));
        assertEquals(2, prefs.getLong("PREF_RATING_REQUEST_CALLS", 0));
    }
}
