/*
 * Keeps level results in a SQLite table with one row per episode and level. It reads them back as
 * LevelScore lists, LevelStars lists or per-episode EpisodeStats totals. The constructor opens a
 * writable database through the nested helper, which creates the table the first time. Every read
 * helper drains its cursor and closes it in a finally block. saveScore decides from the previous
 * result whether the new one replaces it, and close releases the lazily compiled statements and
 * the database.
 */
package app.ui.episode;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LevelScoreStore {
    public static final String[] columns = new String[] {"episodeId", "level", "highscore", "stars"};
    /**
     * US locale with grouping turned off makes ids bind as plain digits, for example 12345 as
     * "12345" rather than "12,345", so the bound text matches the stored integer.
     */
    public static NumberFormat integerFormat;

    static {
        integerFormat = NumberFormat.getIntegerInstance(Locale.US);
        integerFormat.setGroupingUsed(false);
    }

    public static class LevelRecordsHelper extends SQLiteOpenHelper {
        public LevelRecordsHelper(Context context) {
            super(context, "LevelRecords.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // The composite primary key allows at most one row for each (episodeId, level)
                // pair.
                db.execSQL("CREATE TABLE EpisodeLevelScores (episodeId INTEGER, level INTEGER, highscore INTEGER, stars INTEGER, PRIMARY KEY(episodeId ASC, level ASC))");

                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Reached when the stored file has a version lower than 3, so opening such a database
            // fails with this exception.
            throw new RuntimeException("onUpgrade not supported");
        }
    }

    public SQLiteStatement insertStatement;
    public SQLiteStatement updateStatement;
    public SQLiteDatabase database;

    /**
     * Calls getWritableDatabase up to five times with a 50 ms sleep between attempts and rethrows
     * the fifth SQLiteException. An interrupt during the sleep is printed and the retries
     * continue.
     */
    public LevelScoreStore(Context context) {
        SQLiteOpenHelper helper = new LevelRecordsHelper(context);
        int retryCount = 5;
        while (true) {
            try {
                this.database = helper.getWritableDatabase();
                break;
            }
            catch (SQLiteException ex) {
                // The pre-decrement yields 4, 3, 2 and 1 after failures one to four, and each of
                // those is retried. After the fifth failure it reaches 0 and the exception
                // propagates.
                if (--retryCount > 0) {
                    try {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException ex2) {
                        ex2.printStackTrace();
                    }
                    continue;
                }
                throw ex;
            }
        }
    }

    /**
     * A failure while closing is printed and swallowed, so it cannot replace the caller's result
     * or its original exception.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            cursor.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads from the cursor's current position to its end and closes it even if reading throws, so
     * callers must not touch the cursor afterwards.
     */
    public static ArrayList<LevelScore> readLevelScores(Cursor cursor) {
        int episodeIdIndex = cursor.getColumnIndex("episodeId");
        int levelIndex = cursor.getColumnIndex("level");
        int highscoreIndex = cursor.getColumnIndex("highscore");
        int starsIndex = cursor.getColumnIndex("stars");

        ArrayList<LevelScore> result = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                LevelScore rec = new LevelScore(cursor.getInt(episodeIdIndex), cursor.getInt(levelIndex), cursor.getInt(highscoreIndex), cursor.getInt(starsIndex));
                result.add(rec);
            }
        }
        finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Only level and stars are kept. Levels that were never saved have no row, so the list can be
     * shorter than the episode and can have gaps.
     */
    public ArrayList<LevelStars> loadLevels(int episodeId) {
        Cursor cursor = database.query("EpisodeLevelScores", columns, "(episodeId = ?)", new String[]{integerFormat.format(episodeId)}, null, null, "episodeId, level");

        int levelIndex = cursor.getColumnIndex("level");
        int starsIndex = cursor.getColumnIndex("stars");

        ArrayList<LevelStars> result = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                LevelStars rec = new LevelStars(cursor.getInt(levelIndex), cursor.getInt(starsIndex));
                result.add(rec);
            }
        }
        finally {
            closeCursor(cursor);
        }

        return result;
    }

    public ArrayList<LevelScore> loadAllScores() {
        Cursor cursor = database.query("EpisodeLevelScores", columns, null, null, null, null, "episodeId, level");

        return readLevelScores(cursor);
    }

    /**
     * Returns null when the pair has no row. The primary key allows at most one match.
     */
    public LevelScore findScore(int episodeId, int level) {
        Cursor cursor = database.query("EpisodeLevelScores", columns, "((episodeId = ?)AND(level = ?))", new String[]{integerFormat.format(episodeId), integerFormat.format(level)}, null, null, "episodeId, level");

        ArrayList<LevelScore> levels = readLevelScores(cursor);
        if (levels.size() == 0)
            return null;

        return levels.get(0);
    }

    /**
     * Looks columns up by the aliases given in loadEpisodeStats, so those aliases and these names
     * must stay the same.
     */
    public static SparseArray<EpisodeStats> readEpisodeStats(Cursor cursor) {
        int episodeIdIndex = cursor.getColumnIndex("episodeId");
        int starsSumIndex = cursor.getColumnIndex("starsSum");
        int scoreSumIndex = cursor.getColumnIndex("scoreSum");
        int completedLevelsIndex = cursor.getColumnIndex("completedLevels");

        SparseArray<EpisodeStats> result = new SparseArray<>();
        try {
            while (cursor.moveToNext()) {
                int episodeId = cursor.getInt(episodeIdIndex);

                EpisodeStats rec = new EpisodeStats(episodeId, cursor.getInt(starsSumIndex), cursor.getInt(scoreSumIndex), cursor.getInt(completedLevelsIndex));
                result.put(episodeId, rec);
            }
        }
        finally {
            closeCursor(cursor);
        }

        return result;
    }

    public SparseArray<EpisodeStats> loadEpisodeStats() {
        // completedLevels counts only rows with stars above 0, so a saved zero-star level adds to
        // scoreSum but not to the count. Episodes without rows are absent from the map.
        Cursor cursor = database.rawQuery("SELECT episodeId, SUM(highscore) as scoreSum, SUM(stars) AS starsSum, SUM(CASE WHEN stars > 0 THEN 1 ELSE 0 END) AS completedLevels  FROM EpisodeLevelScores GROUP BY episodeId", null);

        return readEpisodeStats(cursor);
    }

    /**
     * oldScore must be the stored row for the same level, as findScore returns it, or null when
     * there is none; null leads to an insert. Otherwise the new result wins only with more stars,
     * or with equal stars and a better score, where better means higher when preferHigher is set
     * and lower when it is not. Returns whether anything was written.
     */
    public boolean saveScore(LevelScore score, LevelScore oldScore, boolean preferHigher) {
        if (oldScore == null) {
            if (this.insertStatement == null) {
                this.insertStatement = this.database.compileStatement("INSERT INTO EpisodeLevelScores (episodeId, level, highscore, stars) VALUES (?,?,?,?)");
            }
            this.insertStatement.bindLong(1, score.episodeId);
            this.insertStatement.bindLong(2, score.level);
            this.insertStatement.bindLong(3, score.highscore);
            this.insertStatement.bindLong(4, score.stars);

            int retryCount = 5;
            SQLiteStatement statement = insertStatement;
            while (true) {
                try {
                    statement.executeInsert();
                    break;
                }
                catch (SQLiteException ex) {
                    if (--retryCount > 0) {
                        try {
                            Thread.sleep(50);
                        }
                        catch (InterruptedException ex2) {
                            ex2.printStackTrace();
                        }
                        continue;
                    }
                    throw ex;
                }
            }

            return true;
        }

        // Example with preferHigher: old 2 stars and 500 points, new 2 stars and 400 points; the
        // stars are equal and 400 <= 500, so false is returned and nothing is written.
        if (score.stars < oldScore.stars)
            return false;
        if (score.stars == oldScore.stars) {
            if (score.highscore <= oldScore.highscore && preferHigher)
            	return false;
            
            if (score.highscore >= oldScore.highscore && !preferHigher)
            	return false;
        }

        // Mutates the caller's object to hold the merged values. Example with preferHigher: old 2
        // stars and 500 points, new 3 stars and 300 points; the stored row becomes 3 stars and 500
        // points.
        score.stars = Math.max(score.stars, oldScore.stars);
        score.highscore = preferHigher ? Math.max(score.highscore, oldScore.highscore) : Math.min(score.highscore, oldScore.highscore);

        if (this.updateStatement == null)
            this.updateStatement = this.database.compileStatement("UPDATE EpisodeLevelScores SET highscore = ?, stars = ? WHERE episodeId = ? AND level = ?");
        this.updateStatement.bindLong(1, score.highscore);
        this.updateStatement.bindLong(2, score.stars);
        this.updateStatement.bindLong(3, score.episodeId);
        this.updateStatement.bindLong(4, score.level);

        this.updateStatement.execute();
        return true;
    }

    public void close() {
        if (insertStatement != null)
            insertStatement.close();
        if (updateStatement != null)
            updateStatement.close();
        database.close();
    }
}
