/*
 * Reads the score rows for one level from a local SQLite table. The inner HighscoreDatabase needs
 * an enclosing HighscoreManager instance. Its constructor opens the database through
 * HighscoreOpenHelper, which creates the Highscores table on first use and rebuilds it when moving
 * from schema version 1 to 2. queryScores then filters by level, sorts by score and caps the row
 * count, turning each row into a HighscoreEntry.
 */
package app.rate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HighscoreManager {
    public Context context;
    public boolean highestFirst;
    public int maxResults;

    public HighscoreManager(Context context, boolean highestFirst, int maxResults) {
        this.context = context;
        this.highestFirst = highestFirst;
        this.maxResults = maxResults;
    }

    public class HighscoreDatabase {
        /**
         * Matches the text form of the date column; Locale.US keeps digits and separators
         * independent of the device locale. SimpleDateFormat is not thread-safe, so this instance
         * should not be used from several threads at once.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        public SQLiteDatabase database;

        public class HighscoreOpenHelper extends SQLiteOpenHelper {
            public HighscoreOpenHelper(Context context) {
                // Schema version 2: a device holding a version 1 file goes through onUpgrade the
                // first time the database is opened.
                super(context, "highscores.db", null /* factory */, 2);
            }

            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE Highscores (level TEXT, date DATETIME, who TEXT, score REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                // Only the step from 1 to 2 is handled; any other pair throws, so opening the
                // database fails instead of running against an unknown schema.
                if (oldVersion == 1 && newVersion == 2) {
                    try {
                        database.beginTransaction();
                        // The old rows are moved aside, then the table is recreated and refilled
                        // with SELECT *, which relies on both tables having the same four columns
                        // in the same order.
                        database.execSQL("ALTER TABLE Highscores RENAME TO HighscoresTmp");
                        database.execSQL("CREATE TABLE Highscores (level TEXT, date DATETIME, who TEXT, score REAL)");
                        database.execSQL("INSERT INTO Highscores SELECT * FROM HighscoresTmp");
                        database.execSQL("DROP TABLE HighscoresTmp");
                        // Marking success before endTransaction commits the four statements
                        // together; if any of them throws, endTransaction rolls them all back and
                        // the exception leaves onUpgrade.
                        database.setTransactionSuccessful();
                    }
                    finally {
                        database.endTransaction();
                    }
                }
                else {
                    throw new RuntimeException(String.format("Unsupported upgrade %d to %d", oldVersion, newVersion));
                }
            }
        }

        public HighscoreDatabase(Context context) {
            final HighscoreOpenHelper openHelper = new HighscoreOpenHelper(context);
            // Allows up to five open attempts. Each failure decrements retry and sleeps 50 ms
            // while it stays positive, so the fifth failure (retry reaching 0) rethrows the
            // SQLiteException after four waits.
            int retry = 5;
            while (true) {
                try {
                    database = openHelper.getWritableDatabase();
                    retry = 0;
                }
                catch (SQLiteException ex) {
                    if (--retry > 0) {
                        // An interrupt during the wait is swallowed and the next attempt still
                        // runs.
                        try {
                            Thread.sleep(50);
                        }
                        catch (InterruptedException inEx) {
                        }
                        continue;
                    }
                    throw ex;
                }
                break;
            }
        }

        public List<HighscoreEntry> queryScores(String id, int scoreLimit, boolean descending) {
            String orderBy = descending ? "score DESC" : "score";
            // The row limit is passed to SQL as text. A US integer format without grouping turns
            // 1500 into "1500" rather than "1,500", which LIMIT would reject.
            NumberFormat integerFormat = NumberFormat.getIntegerInstance(Locale.US);
            integerFormat.setGroupingUsed(false);
            Cursor cursor = database.query("Highscores", new String[] { "level", "date", "who", "score" }, "(level = ?)", new String[] { id }, null, null, orderBy, integerFormat.format(scoreLimit));
            int levelIndex = cursor.getColumnIndex("level");
            int dateIndex = cursor.getColumnIndex("date");
            int whoIndex = cursor.getColumnIndex("who");
            int scoreIndex = cursor.getColumnIndex("score");
            ArrayList<HighscoreEntry> result = new ArrayList<HighscoreEntry>();
            try {
                while (cursor.moveToNext()) {
                    Date date;
                    // A date string that does not parse gives a null date, but the row is still
                    // returned with its score.
                    try {
                        date = dateFormat.parse(cursor.getString(dateIndex));
                    }
                    catch (ParseException parseEx) {
                        date = null;
                    }
                    catch (NoSuchFieldError fieldEx) {
                        date = null;
                    }
                    result.add(new HighscoreEntry(cursor.getString(levelIndex), date, cursor.getString(whoIndex), cursor.getFloat(scoreIndex)));
                }
            }
            finally {
                // A failure while closing is ignored so that the rows already read are still
                // returned.
                try {
                    cursor.close();
                }
                catch (Exception ex) {
                }
            }
            return result;
        }
    }
}
