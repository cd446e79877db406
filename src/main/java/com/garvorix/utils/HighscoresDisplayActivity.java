/*
 * Lists the stored high scores for one level. onCreate reads the level id, display name, sort
 * order, result limit and an optional score format from the intent extras. It queries
 * HighscoreManager's database and closes it, then turns each entry into a row of rank, score and
 * date. A SimpleAdapter binds those rows to the list view. The intent must carry extras, or
 * getExtras() returns null and onCreate fails.
 */
package com.garvorix.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.rate.HighscoreEntry;
import app.rate.HighscoreManager;

import com.garvorix.match3Game.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HighscoresDisplayActivity extends Activity {
    /**
     * Extra keys that callers must use when starting this activity.
     */
    public static String EXTRA_LEVEL             = "EXTRA_LEVEL";
    public static String EXTRA_LEVEL_NAME        = "EXTRA_LEVEL_NAME";
    public static String EXTRA_HIGHEST_FIRST     = "EXTRA_HIGHEST_FIRST";
    public static String EXTRA_MAX_RESULTS       = "EXTRA_MAX_RESULTS";
    public static String EXTRA_SCORE_DISPLAY_FORMAT = "EXTRA_SCORE_DISPLAY_FORMAT";
    /**
     * Grouping is turned off in the static block, so rank 1000 shows as "1000." rather than
     * "1,000.".
     */
    public static NumberFormat rankFormat = NumberFormat.getIntegerInstance();
    /**
     * Short date-and-time style in the default locale.
     */
    public static final DateFormat dateFormat = DateFormat.getInstance();
    static {
        rankFormat.setGroupingUsed(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.highscores_layout);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String level = extras.getString(EXTRA_LEVEL);
        String levelName = extras.getString(EXTRA_LEVEL_NAME);
        // Missing extras fall back to false and 0. A missing level name leaves the header empty.
        boolean highScoresFirst = extras.getBoolean(EXTRA_HIGHEST_FIRST);
        int maxResults = extras.getInt(EXTRA_MAX_RESULTS);
        String scoreDisplayFormat = extras.getString(EXTRA_SCORE_DISPLAY_FORMAT);
        // With the default "%.0f", a score of 1234.6 is shown as "1235".
        if (scoreDisplayFormat == null) scoreDisplayFormat = "%.0f";

        TextView viewHeader = (TextView)findViewById(R.id.textViewLevel);
        viewHeader.setText(levelName);

        HighscoreManager highscoreManager = new HighscoreManager(this, highScoresFirst, maxResults);
        HighscoreManager.HighscoreDatabase database = null;
        List<HighscoreEntry> scores;
        try {
            // HighscoreDatabase is an inner class, so it is created through the manager instance.
            database = highscoreManager.new HighscoreDatabase(this);
            scores = database.queryScores(level, highscoreManager.maxResults, highscoreManager.highestFirst);
        }
        finally {
            // The connection is closed even when the query throws. If opening it throws, database
            // stays null and there is nothing to close.
            if (database != null) database.database.close();
        }

        List<Map<String,?>> data = new LinkedList<>();
        for (int index = 0; index < scores.size(); index++) {

            HighscoreEntry scoreEntry = scores.get(index);

            Map<String,Object> line = new HashMap<>();
            // Ranks start at 1 and follow the list order the query returned.
            line.put("ITEM_HIGHSCORE_POSITION", rankFormat.format(index + 1) + ".");
            line.put("ITEM_HIGHSCORE_SCORE", String.format(scoreDisplayFormat, scoreEntry.score));

            String dateString = "";
            // A null date, or one that fails to format, leaves the date column empty instead of
            // aborting the list.
            if (scoreEntry.date != null)
                try{
                    dateString = dateFormat.format(scoreEntry.date);
                }
                catch (Exception exc){}

            line.put("ITEM_HIGHSCORE_DATE", dateString);

            data.add(line);
        }

        // Keys and view ids pair up by position: position goes to highscorePosition, score to
        // highscoreScore, date to highscoreDate.
        SimpleAdapter adapter = new SimpleAdapter(
                this,
                data,
                R.layout.highscore_simple_item,
                new String[] {
                        "ITEM_HIGHSCORE_POSITION",
                        "ITEM_HIGHSCORE_SCORE",
                        "ITEM_HIGHSCORE_DATE",
                },
                new int[]    {
                        R.id.highscorePosition,
                        R.id.highscoreScore,
                        R.id.highscoreDate,
                });
        ListView listView = (ListView)findViewById(R.id.listViewHighscores);
        listView.setAdapter(adapter);

    }
}
