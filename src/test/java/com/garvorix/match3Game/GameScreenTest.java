/*
 * End-to-end tests of GameActivity started from the level selector's intent; the NATIVE graphics
 * mode lets drawFrame paint real pixels. open() builds the activity, stops the engine thread,
 * hands it a surface and waits for its sounds. From then on the test feeds touch events through
 * the view and steps frames itself with processPending and update. The tests check the instruction
 * texts and goals of every mode, invalid and valid swipes, restart from two places, restore from a
 * saved Bundle, and a replay broadcast that plays recorded moves on another screen. tiles is
 * indexed [x][y] and the board is square throughout.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.common.MoveCodec;
import app.game.play.GameController;
import app.game.play.SwapMove;
import app.match3.GameSettings;
import com.garvorix.match3Game.activities.GameActivity;

/** Jobs 5, 9, 10, 11: the game screen from the level selector's intent (episode 100, asset levels 0..4 = modes 1..5). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameSettings.instance = null;
    }

    private Intent levelIntent(int level) {
        // as LevelSelectorActivity.startLevelActivity builds it
        return new Intent(ctx, GameActivity.class).putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", level);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the level; the engine thread started in onResume is stopped and the test steps it, with the surface the view would get. */
    private static GameActivity open(ActivityController<GameActivity> c, Bundle saved) throws Exception {
        // A saved Bundle goes to setup(saved) so the activity restores from it instead of starting
        // the level fresh.
        GameActivity a = (saved == null ? c.setup() : c.setup(saved)).get();
        GameController g = engine(a);
        assertTrue(g.thread.isAlive());   // onResume started the engine thread
        g.stop();
        // With no real surface, the view's width is passed as both width and height, giving the
        // engine a square drawing area.
        a.gameView.onSurfaceTextureAvailable(null, a.gameView.getWidth(), a.gameView.getWidth());
        // Waits up to 500 × 10 ms for soundIds; idling lets the AsyncTask's main-thread completion
        // run, and the sound asserts need the sounds loaded.
        for (int i = 0; i < 500 && a.soundIds == null; i++) {
            Thread.sleep(10);   // the sounds load in an AsyncTask
            idle();
        }
        settle(g);
        return a;
    }

    private static GameController engine(GameActivity a) {
        return (GameController) a.gameView.engine;
    }

    /** One engine frame after another until every animation, cascade and refill has ended. */
    private static void settle(GameController g) {
        idle();
        for (int i = 0; i < 1000 && (i == 0 || g.animations.hasVisible); i++) {
            // Queued input and actions are applied before each frame, in the order the engine
            // thread would apply them.
            g.processPending();
            g.update(3f);
        }
        idle();
    }

    private static void touch(GameActivity a, int action, float col, float row) {
        GameController g = engine(a);
        // col + 0.5 is the cell's centre; the engine converts it to board coordinates, and
        // multiplying by scale turns them into view pixels.
        MotionEvent e = MotionEvent.obtain(0, 0, action, g.columnToX(col + 0.5f) * g.scale, g.rowToY(row + 0.5f) * g.scale, 0);
        a.gameView.dispatchTouchEvent(e);
        // The view only queues the touch; processPending makes the engine handle it now.
        g.processPending();
    }

    /** The player's swipe from one cell to its neighbour, through the view's touch events. */
    private static void swipe(GameActivity a, Point from, Point to) {
        // Down on the source cell, a move onto the neighbour, then up, followed by frames until
        // the board settles.
        touch(a, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(a, MotionEvent.ACTION_MOVE, to.x, to.y);
        touch(a, MotionEvent.ACTION_UP, to.x, to.y);
        settle(engine(a));
    }

    private static int[][] copy(int[][] t) {
        int[][] c = new int[t.length][];
        // clone() of an int[][] shares the inner arrays, so each column is cloned, or later moves
        // would change the copy too.
        for (int i = 0; i < t.length; i++) c[i] = t[i].clone();
        return c;
    }

    private static boolean played(GameActivity a, int rawId) {
        // The shadow SoundPool records which raw resources were played.
        return shadowOf(a.soundPool).wasResourcePlayed(rawId);
    }

    @Test
    public void playsALevelOfEachMode() throws Exception {
        // All three arrays are indexed by asset level 0..4, which the level's mode id 1..5
        // follows.
        String[][] texts = {{"Reach 3000 points", ""}, {"Break all the ice", ""}, {"Break all the ice", "Reach 2000 points"},
                {"Bring down 3 coins", ""}, {"Remove 20 of these", ""}};
        String[] goals = {"0 / 3000", "0 / 12", "0 / 2000", "0 / 3", "0 / 20"};
        int[] moves = {20, 25, 25, 30, 30};
        for (int level = 0; level < 5; level++) {
            GameActivity a = open(Robolectric.buildActivity(GameActivity.class, levelIntent(level)), null);
            GameController g = engine(a);
            assertEquals(level % 5 + 1, g.levelData.modeId);
            assertEquals(View.VISIBLE, a.levelInstructionsView.getVisibility());
            assertEquals(texts[level][0], a.levelInstructionsView.informationView1.getText().toString());
            assertEquals(texts[level][1], a.levelInstructionsView.informationView2.getText().toString());
            // Only levels 3 and 4, coins and objects to remove, show an image in the instructions.
            boolean image = level >= 3;   // the coin, the object to remove
            assertEquals(image ? View.VISIBLE : View.GONE, a.levelInstructionsView.informationImage.getVisibility());
            if (image) assertNotNull(a.levelInstructionsView.informationImage.getDrawable());
            assertEquals(String.valueOf(moves[level]), a.gameStateView.movesView.getText().toString());
            assertEquals(goals[level], a.gameStateView.objectiveValue.getText().toString());
            a.levelInstructionsView.okButton.performClick();
            assertEquals(View.GONE, a.levelInstructionsView.getVisibility());

            // an invalid swap is undone: same board, no move used, the invalid-swap sound
            int[][] before = copy(g.board.tiles);
            Point[] bad = invalidSwap(g);
            // invalidSwap picks a horizontal pair whose swap makes no run.
            swipe(a, bad[0], bad[1]);
            assertTrue(Arrays.deepEquals(before, g.board.tiles));
            assertEquals(moves[level], g.progress.movesLeft);
            assertTrue(played(a, R.raw.sfx_swap_invalid));

            // a valid swap matches, scores, cascades and refills; a move is used and recorded
            SwapMove m = g.board.findPossibleSwap(false);
            swipe(a, m.from, m.to);
            assertEquals(moves[level] - 1, g.progress.movesLeft);
            assertEquals(String.valueOf(moves[level] - 1), a.gameStateView.movesView.getText().toString());
            // Only the valid move is recorded; the invalid swipe before it leaves gameMoves
            // unchanged.
            assertEquals(1, a.gameMoves.size());
            assertTrue(g.progress.score >= 50);
            assertFalse(Arrays.deepEquals(before, g.board.tiles));
            for (int x = 0; x < 6; x++)   // refilled, and no run of three left
                for (int y = 0; y < 6; y++) assertTrue(g.board.tiles[x][y] != 0 || g.levelData.mapGrid[x][y] == 0);
            assertNull(findRun(g));
            // Either sound is accepted for the valid move.
            assertTrue(played(a, R.raw.sfx_swap_match) || played(a, R.raw.sfx_ice_crack));
            // The board is drawn once, on level 0 only.
            if (level == 0) drawBoard(g);
        }
    }

    @Test
    public void restartsFromTheTopBarAndTheMenu() throws Exception {
        GameActivity a = open(Robolectric.buildActivity(GameActivity.class, levelIntent(0)), null);
        GameController g = engine(a);
        int[][] fresh = copy(g.board.tiles);
        // Pass 0 restarts through the top bar's confirm dialog, pass 1 through the new_game menu
        // item; both must give back the same board.
        for (int way = 0; way < 2; way++) {
            // Restart shows the instructions again, so they are dismissed at the start of each
            // pass.
            a.levelInstructionsView.okButton.performClick();
            SwapMove m = g.board.findPossibleSwap(false);
            swipe(a, m.from, m.to);
            assertEquals(19, g.progress.movesLeft);
            if (way == 0) {
                a.topBarView.restartButton.performClick();
                AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                assertTrue(shadowOf(a).clickMenuItem(R.id.new_game));
            }
            settle(g);
            assertTrue(Arrays.deepEquals(fresh, g.board.tiles));
            assertEquals(0, g.progress.score);
            assertEquals(20, g.progress.movesLeft);
            assertEquals("20", a.gameStateView.movesView.getText().toString());
            assertEquals(View.VISIBLE, a.levelInstructionsView.getVisibility());
            assertEquals(0, a.gameMoves.size());
        }
    }

    @Test
    public void savedStateRestoresTheLevelInProgress() throws Exception {
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, levelIntent(1));
        GameActivity a = open(c, null);
        GameController g = engine(a);
        SwapMove m = g.board.findPossibleSwap(false);
        swipe(a, m.from, m.to);
        Bundle state = new Bundle();
        // The Bundle captures the state after one move on level 1, which has ice.
        c.saveInstanceState(state);

        GameActivity b = open(Robolectric.buildActivity(GameActivity.class, levelIntent(1)), state);
        GameController h = engine(b);
        assertEquals(1, b.currentLevel);
        assertTrue(Arrays.deepEquals(g.board.tiles, h.board.tiles));
        assertTrue(Arrays.deepEquals(g.board.ice, h.board.ice));
        assertEquals(g.progress.score, h.progress.score);
        // 25 moves at start, minus the move played.
        assertEquals(24, h.progress.movesLeft);
        assertEquals("24", b.gameStateView.movesView.getText().toString());
        assertEquals(1, b.gameMoves.size());
    }

    @Test
    public void replayBroadcastPlaysItsMoveSequence() throws Exception {
        // two moves played by hand on level 1 of episode 100 ...
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, levelIntent(0));
        GameActivity a = open(c, null);
        GameController g = engine(a);
        StringBuilder seq = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            SwapMove m = g.board.findPossibleSwap(false);
            swipe(a, m.from, m.to);
        }
        // Each move is encoded as its point count with encodeValue width 2, then each point's x
        // and y with width 1, all with base argument 64.
        for (ArrayList<Point> move : a.gameMoves) {   // encoded as logPostScore does
            seq.append(MoveCodec.encodeValue(64, move.size(), 2));
            for (Point p : move)
                seq.append(MoveCodec.encodeValue(64, p.x, 1)).append(MoveCodec.encodeValue(64, p.y, 1));
        }
        c.pause().stop().destroy();
        // ... are replayed on a game screen that shows another level
        GameActivity b = open(Robolectric.buildActivity(GameActivity.class, levelIntent(3)), null);
        GameController h = engine(b);
        // "100-1-" names episode 100 and level 1, which the screen shows as currentLevel 0.
        b.sendBroadcast(new Intent("com.example.match3.broadcast.REPLAY_GAME").putExtra("level", "100-1-" + seq));
        idle();
        assertEquals(0, b.currentLevel);
        assertEquals(View.GONE, b.levelInstructionsView.getVisibility());
        // Up to 100 rounds of settle and sleep, until both replayed moves are recorded.
        for (int i = 0; i < 100 && b.gameMoves.size() < 2; i++) {
            settle(h);
            Thread.sleep(50);   // the next replayed move waits 1000 ms after the board settles
        }
        assertEquals(a.gameMoves.toString(), b.gameMoves.toString());
        assertTrue(Arrays.deepEquals(g.board.tiles, h.board.tiles));
        assertEquals(g.progress.score, h.progress.score);
        // 20 moves minus the two replayed.
        assertEquals(18, h.progress.movesLeft);
    }

    /** Any run of three left on the settled board, or null. */
    private static Object findRun(GameController g) {
        int[][] p = g.board.copyPlayableTiles();
        // p.length bounds both x and y, which holds because the board is square; empty cells,
        // value 0, are skipped.
        for (int x = 0; x < p.length; x++)
            for (int y = 0; y < p.length; y++)
                if (p[x][y] != 0 && app.game.play.Board.findMatches(p.length, p, x, y) != null) return new Point(x, y);
        return null;
    }

    private static Point[] invalidSwap(GameController g) {
        int[][] p = g.board.copyPlayableTiles();
        for (int x = 0; x + 1 < p.length; x++)
            for (int y = 0; y < p.length; y++) {
                if (!g.board.isMatchable(x, y) || !g.board.isMatchable(x + 1, y)) continue;
                // The pair is swapped in the copy, both cells are checked for a run, then the swap
                // is undone before the next pair is tried.
                int t = p[x][y]; p[x][y] = p[x + 1][y]; p[x + 1][y] = t;
                boolean match = app.game.play.Board.findMatches(p.length, p, x, y) != null
                        || app.game.play.Board.findMatches(p.length, p, x + 1, y) != null;
                t = p[x][y]; p[x][y] = p[x + 1][y]; p[x + 1][y] = t;
                if (!match) return new Point[]{new Point(x, y), new Point(x + 1, y)};
            }
        // Reached only when every matchable horizontal pair would make a run.
        throw new AssertionError("no invalid swap");
    }

    /** The board as the engine draws it, to target/board.png. */
    private static void drawBoard(GameController g) throws Exception {
        Bitmap bmp = Bitmap.createBitmap((int) g.width, (int) g.height, Bitmap.Config.ARGB_8888);
        g.drawFrame(new Canvas(bmp));
        int w = bmp.getWidth();
        // A zero pixel, transparent black, at a quarter of the width would mean no tile was drawn
        // there.
        assertNotEquals(0, bmp.getPixel(w / 4, w / 4));   // a tile is drawn inside the board
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/board.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
