/*
 * Tests of GameController rules without the activity: a GameView built directly provides the
 * engine, and levels come from the gzipped "levels" asset, one JSON object per line. set()
 * overwrites the whole board with a variant of BASE, swap() plays one move and steps frames until
 * its first batch of matches is done, and settle() steps frames until nothing is animating. The
 * tests then check scores, specials, falls, each mode's goal and the dead-board rule on tiles
 * indexed [x][y]. Every helper changes the engine's fields directly, so the tests depend on the
 * order of calls shown.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Point;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import app.game.play.GameController;
import app.match3.GameSettings;
import com.garvorix.match3Game.views.GameView;
import game.level.LevelConfig;

/**
 * The rules the game screen rests on, on GameController and Board with the asset's level lines.
 * Boards are written as rows y0..y5: digits are colours, A..E specials of colours 1..5, b a blocker, c a coin,
 * x a colour bomb. BASE has no run and no possible swap; the cases change a few rows of it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Each string is one row y; set() stores its characters into tiles[x][y].
     */
    private static final String[] BASE = {"123451", "345123", "512345", "234512", "451234", "123451"};
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameSettings.instance = null;
        // Each test starts from settings freshly loaded from the context, not a singleton left by
        // another test.
        GameSettings.getInstance().loadSettings(ctx);
    }

    /** A controller on asset level n (line n of "levels"), its drop-in animation done. */
    private GameController level(int n) throws Exception {
        // The loop reads n + 1 lines, so the JSON kept is line n, counted from 0.
        BufferedReader r = new BufferedReader(new InputStreamReader(new GZIPInputStream(ctx.getAssets().open("levels"))));
        String line = null;
        for (int i = 0; i <= n; i++) line = r.readLine();
        r.close();
        // The view is built only for its engine; it is never attached or shown.
        GameController g = (GameController) new GameView(ctx, null).engine;
        g.loadLevel(LevelConfig.fromJson(new JSONObject(line)));
        // The level's drop-in animation has to end before set() replaces tiles, or frames still
        // running would move them.
        settle(g);
        return g;
    }

    /** BASE with the rows given as "y:row" replaced. */
    private static void set(GameController g, String... rows) {
        String[] b = BASE.clone();
        // The first character is the row index and substring(2) skips "y:", so "5:112451" replaces
        // row 5; only rows 0..5 fit.
        for (String r : rows) b[r.charAt(0) - '0'] = r.substring(2);
        for (int y = 0; y < 6; y++)
            for (int x = 0; x < 6; x++) {
                char c = b[y].charAt(x);
                // The lowercase codes must be tested first because they are also >= 'A': without
                // that, 'b' would map to 'b' - 'A' + 50 = 83 instead of 101; 'A'..'E' give 50..54
                // and digits give 0..9.
                g.board.tiles[x][y] = c == 'b' ? 101 : c == 'c' ? 102 : c == 'x' ? 103 : c >= 'A' ? c - 'A' + 50 : c - '0';
            }
    }

    /** The engine's swap of (x1,y1) with (x2,y2), then frames until its first batch of matches is processed. */
    private static void swap(GameController g, int x1, int y1, int x2, int y2) {
        g.swipeSource = new Point(x1, y1);
        // swipeSource holds the first cell and swapTiles receives the second; a refused swap
        // leaves lastMoveTile1 null at once, so the loop below runs no frame.
        g.swapTiles(x2, y2);
        // lastMoveTile1 returns to null once the first batch of matches is processed; 100 frames
        // is the cap.
        for (int i = 0; i < 100 && g.lastMoveTile1 != null; i++) g.update(3f);
    }

    private static void settle(GameController g) {
        // i == 0 forces one frame even when nothing is animating; after that frames run while
        // hasVisible is set, up to 1000.
        for (int i = 0; i < 1000 && (i == 0 || g.animations.hasVisible); i++) g.update(3f);
    }

    private static int count(GameController g, int tile) {
        int n = 0;
        for (int[] col : g.board.tiles) for (int t : col) if (t == tile) n++;
        return n;
    }

    private static int[] row(GameController g, int y) {
        int[] r = new int[6];
        for (int x = 0; x < 6; x++) r[x] = g.board.tiles[x][y];
        return r;
    }

    @Test
    public void matchesSpecialsAndScores() throws Exception {
        GameController g = level(0);
        // no match: the swap is refused and nothing changes
        set(g);
        // Swapping (0,0) and (1,0) in BASE gives row 0 as 213451, which has no run, so the engine
        // refuses the swap.
        swap(g, 0, 0, 1, 0);
        assertNull(g.lastMoveTile1);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 1}, row(g, 0));
        assertEquals(20, g.progress.movesLeft);
        // a run of three: 50 points, one move, the columns above fall in and a new tile enters at the top
        set(g, "5:112451");
        // Row 5 then reads 111451: a run at x 0..2. Columns 0..2 fall by one, giving row 5 = 4,5,2
        // (the 2 moved up to (2,4) by the swap) + 451, and row 4 = BASE row 3's 234 + 234.
        swap(g, 2, 4, 2, 5);
        assertEquals(50, g.progress.score);
        assertEquals(19, g.progress.movesLeft);
        assertArrayEquals(new int[]{4, 5, 2, 4, 5, 1}, row(g, 5));
        assertArrayEquals(new int[]{2, 3, 4, 2, 3, 4}, row(g, 4));
        settle(g);   // cascades end with a full board and no run left
        assertEquals(0, count(g, 0));
        for (int x = 0; x < 6; x++)
            for (int y = 0; y < 6; y++) assertNull(app.game.play.Board.findMatches(6, g.board.copyPlayableTiles(), x, y));
        // a run of four: 100 points and a line special of its colour where the player moved
        g.progress.score = 0;
        set(g, "5:112151");
        // 112151 swapped gives 111151, a run of four at x 0..3; tile 50 is the colour 1 special,
        // left at (2,5).
        swap(g, 2, 4, 2, 5);
        assertEquals(100, g.progress.score);
        assertEquals(50, g.board.tiles[2][5]);
        // a run of five: 200 points and a colour bomb
        g.progress.score = 0;
        set(g, "5:112113");
        // 112113 swapped gives 111113, a run of five; tile 103 is the colour bomb.
        swap(g, 2, 4, 2, 5);
        assertEquals(200, g.progress.score);
        assertEquals(103, g.board.tiles[2][5]);
        // two runs sharing a cell: 50 + 50 + 200
        g.progress.score = 0;
        set(g, "3:231512", "5:112151");
        // Swapping (2,5) with (3,5) gives 111251 in row 5 and a column of 1s at x 2, rows 3..5;
        // both runs share (2,5), so 50 + 50 + 200 = 300.
        swap(g, 2, 5, 3, 5);
        assertEquals(300, g.progress.score);
        // a run holding a special: 1000 points and its whole row cleared (every column falls by one)
        g.progress.score = 0;
        set(g, "5:1A2451");
        // 1A2451 swapped gives 1A1451; the run holds A (tile 50), and clearing row 5 drops every
        // column by one, so row 5 becomes BASE row 4 with its swapped 2.
        swap(g, 2, 4, 2, 5);
        assertEquals(1000, g.progress.score);
        assertArrayEquals(new int[]{4, 5, 2, 2, 3, 4}, row(g, 5));
        // a colour bomb swapped with a tile clears that colour: 3000 points
        g.progress.score = 0;
        set(g, "5:11x451");
        swap(g, 2, 4, 2, 5);
        // Asserted only as a lower bound of 3000, since the total above it is not fixed here.
        assertTrue(g.progress.score >= 3000);
    }

    @Test
    public void eachModesGoal() throws Exception {
        // 1: score
        GameController g = level(0);
        assertFalse(g.isLevelWon());
        g.progress.score = 3000;
        // Exactly 3000 already wins, so the score goal is inclusive.
        assertTrue(g.isLevelWon());
        // 2: ice breaks one layer a match: 2 -> 1 -> 0
        g = level(1);
        set(g, "3:224512");
        assertEquals(12, g.board.countIce());
        // Swapping (2,2) with (2,3) turns row 3 into 222512, a run at x 0..2; ice under it loses
        // one layer, and the count drops by one because only (1,3) reaches 0.
        swap(g, 2, 2, 2, 3);
        assertEquals(1, g.board.ice[0][3]);
        assertEquals(0, g.board.ice[1][3]);
        assertEquals(11, g.board.countIce());
        assertFalse(g.isLevelWon());
        // With every ice layer gone the ice goal is met.
        for (int[] col : g.board.ice) Arrays.fill(col, 0);
        assertTrue(g.isLevelWon());
        // 3: ice and score
        g = level(2);
        // In mode 3 clearing the ice alone is not enough; the score of 2000 is needed too.
        for (int[] col : g.board.ice) Arrays.fill(col, 0);
        assertFalse(g.isLevelWon());
        g.progress.score = 2000;
        assertTrue(g.isLevelWon());
        // 4: a coin enters with a refill, and counts when it reaches the bottom
        g = level(3);
        set(g, "5:112451");
        swap(g, 2, 4, 2, 5);
        // The refill after the run brought exactly one coin, tile 102.
        assertEquals(1, count(g, 102));
        settle(g);
        g.progress.collectedCoins = 0;
        set(g, "5:1234c1");
        g.animations.hasVisible = true;
        // The coin stands on row 5, the bottom; the frame where animations end collects it and
        // removes it from the board.
        g.update(3f);
        assertEquals(1, g.progress.collectedCoins);
        assertEquals(0, count(g, 102));
        g.progress.collectedCoins = 3;
        assertTrue(g.isLevelWon());
        // 5: tiles of the level's colour count; a blocker spreads when none is broken, breaks next to a match
        g = level(4);
        assertEquals(2, g.levelData.seedColor);
        set(g, "0:12345b", "4:452234", "5:221451");
        swap(g, 2, 4, 2, 5);
        assertEquals(3, g.progress.specificObjectsRemoved);
        assertEquals(2, count(g, 101));
        set(g, "5:112b51");
        swap(g, 2, 4, 2, 5);
        assertEquals(0, count(g, 101));
        assertFalse(g.isLevelWon());
        // 20 removed tiles meet mode 5's goal.
        g.progress.specificObjectsRemoved = 20;
        assertTrue(g.isLevelWon());
    }

    @Test
    public void deadBoardIsReshuffledThenLost() throws Exception {
        GameController g = level(0);
        set(g);
        // A sorted copy of all 36 tiles, so a reshuffle can be compared without regard to
        // position.
        int[] before = sorted(g);
        g.animations.hasVisible = true;   // the frame where the last animation ends
        g.update(3f);
        assertEquals(1, g.noMoreMovesCount);
        // Same multiset of tiles after the reshuffle, and the level goes on.
        assertArrayEquals(before, sorted(g));   // the same tiles, placed again
        assertFalse(g.gameOver);
        settle(g);
        set(g);
        g.noMoreMovesCount = 3;   // the fourth dead board in a row ends the level
        g.animations.hasVisible = true;
        g.update(3f);
        assertTrue(g.gameOver);
    }

    private static int[] sorted(GameController g) {
        int[] all = new int[36];
        // Column x is copied to slots x*6 .. x*6+5 before sorting.
        for (int x = 0; x < 6; x++) System.arraycopy(g.board.tiles[x], 0, all, x * 6, 6);
        Arrays.sort(all);
        return all;
    }
}
