/*
 * Walks from the main screen's Play button through the episode selector to the level selector,
 * then checks how stored stars decide each level's image, text and click behaviour. openSelector()
 * first writes LevelScore rows for episode 100, then follows each started intent in turn. The
 * episode screen forwards to episode 100 at once and finishes. Helpers read list rows through the
 * adapter and address the five cells by the selector's levelTextIds and levelImageIds arrays.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.episode.LevelScore;
import app.ui.episode.LevelScoreStore;
import com.garvorix.match3Game.activities.GameActivity;
import com.garvorix.match3base.activities.EpisodeSelectorActivity;
import com.garvorix.match3base.activities.LevelSelectorActivity;
import com.garvorix.match3base.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Stores stars for levels 0.. of episode 100 and walks Play → episode → level selector. */
    private LevelSelectorActivity openSelector(int... stars) {
        LevelScoreStore store = new LevelScoreStore(ctx);
        for (int i = 0; i < stars.length; i++)
            store.saveScore(new LevelScore(100, i, 1000, stars[i]), null, true);
        store.close();

        // Reuses PlayGamesTest's main-screen start, which accepts the licence dialog when it
        // shows.
        MainActivity main = PlayGamesTest.startMain();
        main.findViewById(R.id.textViewPlay).performClick();
        Intent toEpisodes = shadowOf(main).getNextStartedActivity();
        assertEquals(EpisodeSelectorActivity.class.getName(), toEpisodes.getComponent().getClassName());

        Activity episodes = Robolectric.buildActivity(EpisodeSelectorActivity.class, toEpisodes).setup().get();
        Intent toLevels = shadowOf(episodes).getNextStartedActivity();
        assertTrue(episodes.isFinishing());
        assertEquals(LevelSelectorActivity.class.getName(), toLevels.getComponent().getClassName());
        assertEquals(100, toLevels.getIntExtra("PARAM_EXTRA_EPISODE", -1));

        // visible() attaches the window, so clicks and the options menu behave as they do on
        // screen.
        return Robolectric.buildActivity(LevelSelectorActivity.class, toLevels).setup().visible().get();
    }

    private View row(LevelSelectorActivity a, int position) {
        ListAdapter adapter = a.levelList.getAdapter();
        return adapter.getView(position, null, a.levelList);
    }

    private String text(View row, int col) {
        return ((TextView) row.findViewById(LevelSelectorActivity.levelTextIds[col])).getText().toString();
    }

    private ImageView image(View row, int col) {
        return row.findViewById(LevelSelectorActivity.levelImageIds[col]);
    }

    private int imageRes(View row, int col) {
        // Compares the drawable's source resource id rather than its pixels.
        return shadowOf(image(row, col).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playLeadsToLevelsWithStarsAndLockedLevels() {
        // Levels 0 to 3 have stars, so level 4 is the first unplayed level and is open, while
        // every later level is closed.
        LevelSelectorActivity a = openSelector(3, 1, 2, 1);
        assertNull(shadowOf(a).getNextStartedActivity()); // level 0 is done: nothing auto-starts

        // 5 columns from the row layout: 8060 levels in 1612 rows
        assertEquals(1612, a.levelList.getAdapter().getCount());
        View r = row(a, 0);
        int[] expected = {R.drawable.level_completed_3, R.drawable.level_completed_1, R.drawable.level_completed_2,
                R.drawable.level_completed_1, R.drawable.level_open};
        for (int col = 0; col < 5; col++) {
            // Shown level numbers are 1-based, so column col shows col + 1.
            assertEquals("col " + col, expected[col], imageRes(r, col));
            assertEquals(String.valueOf(col + 1), text(r, col));
        }
        View r1 = row(a, 1);
        for (int col = 0; col < 5; col++) {
            assertEquals(R.drawable.level_closed, imageRes(r1, col));
            // Closed cells still carry their level index as a tag (row 1, column col is level 5 +
            // col), but show no number.
            assertEquals(5 + col, image(r1, col).getTag());
            assertEquals("", text(r1, col));
        }

        // an open level starts the game with episode and level; a locked one does nothing
        assertTrue(image(r, 4).performClick());
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(100, game.getIntExtra("PARAM_EXTRA_EPISODE", -1));
        // The level extra is 0-based, so the fifth cell starts level 4.
        assertEquals(4, game.getIntExtra("PARAM_EXTRA_LEVEL", -1));
        assertFalse(image(r1, 0).performClick());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noStoredScoresStartsLevelZeroAndLocksTheRest() {
        LevelSelectorActivity a = openSelector();
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, game.getIntExtra("PARAM_EXTRA_LEVEL", -1));
        View r = row(a, 0);
        assertEquals(R.drawable.level_open, imageRes(r, 0));
        assertEquals(R.drawable.level_closed, imageRes(r, 1));
    }

    @Test
    public void starFiltersShowOnlyLevelsWithThatManyStars() {
        LevelSelectorActivity a = openSelector(3, 1, 2, 1);
        // the options menu as the framework builds it (onCreateOptionsMenu does not call super,
        // so Robolectric's getOptionsMenu() never sees it)
        Menu menu = new PopupMenu(a, a.levelList).getMenu();
        assertTrue(a.onCreateOptionsMenu(menu));

        // The one-star filter keeps only levels 1 and 3 (shown as 2 and 4), packed into the first
        // row. The unused cells there are INVISIBLE.
        assertTrue(menu.performIdentifierAction(R.id.menu_filter_1_star, 0));
        View r = row(a, 0);
        assertEquals(1, a.levelList.getAdapter().getCount());
        assertEquals("2", text(r, 0));
        assertEquals("4", text(r, 1));
        assertEquals(R.drawable.level_completed_1, imageRes(r, 1));
        assertEquals(View.INVISIBLE, image(r, 2).getVisibility());

        // Two stars matches only level 2, shown as 3.
        menu.performIdentifierAction(R.id.menu_filter_2_stars, 0);
        r = row(a, 0);
        assertEquals("3", text(r, 0));
        assertEquals(View.INVISIBLE, image(r, 1).getVisibility());

        // Three stars matches only level 0, shown as 1.
        menu.performIdentifierAction(R.id.menu_filter_3_stars, 0);
        r = row(a, 0);
        assertEquals("1", text(r, 0));
        assertEquals(R.drawable.level_completed_3, imageRes(r, 0));
        assertEquals(View.INVISIBLE, image(r, 1).getVisibility());

        menu.performIdentifierAction(R.id.menu_filter_no_filter, 0);
        // Clearing the filter restores all 1612 rows, and no menu action started a game.
        assertEquals(1612, a.levelList.getAdapter().getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
