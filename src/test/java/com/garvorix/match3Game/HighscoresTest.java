/*
 * Checks the high-scores screen against rows written straight into its table. store() inserts rows
 * through HighscoreManager's nested database helper. open() starts HighscoresDisplayActivity with
 * four extras: level, title, sort order and row limit. row() and count() then read back what the
 * list's adapter renders. Each test writes its own rows before opening the screen, so what the
 * list shows depends only on those rows and the extras.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.utils.HighscoresDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rate.HighscoreManager;

/** Job 17: the high-scores screen, started by intent with a level. */
@RunWith(RobolectricTestRunner.class)
public class HighscoresTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Rows written through the screen's own database helper. */
    private void store(String level, String date, float score) {
        // HighscoreDatabase is an inner class, so an outer HighscoreManager instance is built just
        // to reach it.
        HighscoreManager.HighscoreDatabase db = new HighscoreManager(ctx, true, 0).new HighscoreDatabase(ctx);
        ContentValues row = new ContentValues();
        row.put("level", level);
        row.put("date", date);
        row.put("who", "me");
        row.put("score", score);
        // Writes one row with level, date, who and score columns. The date goes in as text, so a
        // malformed value such as "not a date" can be stored and reach the screen.
        db.database.insert("Highscores", null, row);
        // Each call opens and closes its own helper, so every row is written before the next
        // store() or open() runs.
        db.database.close();
    }

    private HighscoresDisplayActivity open(String level, boolean highestFirst, int max) {
        Intent i = new Intent(ctx, HighscoresDisplayActivity.class)
                .putExtra(HighscoresDisplayActivity.EXTRA_LEVEL, level)
                .putExtra(HighscoresDisplayActivity.EXTRA_LEVEL_NAME, "Level " + level)
                .putExtra(HighscoresDisplayActivity.EXTRA_HIGHEST_FIRST, highestFirst)
                .putExtra(HighscoresDisplayActivity.EXTRA_MAX_RESULTS, max);
        // setup() takes the activity through create, start, resume and visible, so the list is
        // filled by the time it is returned.
        return Robolectric.buildActivity(HighscoresDisplayActivity.class, i).setup().get();
    }

    /** The texts of one row as the list shows it: position, score, date. */
    private static String[] row(HighscoresDisplayActivity a, int index) {
        ListView list = a.findViewById(R.id.listViewHighscores);
        // Asks the adapter for a new row view with no recycled view, so the texts come from the
        // adapter's own binding.
        View v = list.getAdapter().getView(index, null, list);
        return new String[] {((TextView) v.findViewById(R.id.highscorePosition)).getText().toString(),
                ((TextView) v.findViewById(R.id.highscoreScore)).getText().toString(),
                ((TextView) v.findViewById(R.id.highscoreDate)).getText().toString()};
    }

    private static int count(HighscoresDisplayActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.listViewHighscores)).getAdapter();
        return adapter.getCount();
    }

    @Test
    public void listsTheLevelsRowsBestFirstUpToTheMaximum() {
        // With best-first order and a maximum of 3, the expected list for level 1 is 30, 20, 10.
        // The score-5 row falls past the limit, and the level-2 row scoring 99 is excluded by
        // level.
        store("1", "2024-01-02 03:04:05", 10);
        store("1", "2024-01-03 03:04:05", 30);
        store("1", "not a date", 20);
        store("1", "2024-01-04 03:04:05", 5);
        store("2", "2024-01-04 03:04:05", 99);

        HighscoresDisplayActivity a = open("1", true, 3);
        assertEquals("Level 1", ((TextView) a.findViewById(R.id.textViewLevel)).getText().toString());
        assertEquals(3, count(a));
        // The expected date is built with the activity's own dateFormat, so the test does not
        // depend on the display pattern. Month 0 in GregorianCalendar is January.
        assertArrayEquals(new String[] {"1.", "30", HighscoresDisplayActivity.dateFormat.format(
                new java.util.GregorianCalendar(2024, 0, 3, 3, 4, 5).getTime())}, row(a, 0));
        // An unreadable date keeps the row with a blank date.
        assertArrayEquals(new String[] {"2.", "20", ""}, row(a, 1));
        // Only the score is checked for the third row.
        assertEquals("10", row(a, 2)[1]);
    }

    @Test
    public void lowestFirstWhenAskedAndEmptyWithoutRows() {
        store("1", "2024-01-02 03:04:05", 10);
        store("1", "2024-01-03 03:04:05", 30);

        // Lowest first puts 10 ahead of 30. A maximum of 10 is above the two stored rows, so both
        // appear.
        HighscoresDisplayActivity a = open("1", false, 10);
        assertEquals(2, count(a));
        assertEquals("10", row(a, 0)[1]);

        // Level 7 has no rows, so the list is simply empty.
        assertEquals(0, count(open("7", true, 10)));
    }
}
