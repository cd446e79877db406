/*
 * Drives one level of the match-3 board: handleMessage loads a new level, restores a saved one,
 * toggles the hint highlight or adds moves, and both loading paths end in initBoard, which resets
 * sprites and builds the cell backgrounds. handleTouch turns a swipe into swapTiles, which either
 * animates a rejected swap back or commits it to board and records lastMoveTile1/2. Each frame,
 * update advances the sprites. On the one frame when the last visible sprite finishes, it collects
 * coins, runs color-bomb clears, finds line matches for processMatches, handles a board with no
 * moves and sends a state update. processMatches scores, removes or upgrades tiles, handles
 * blockers, refills, and counts the move while lastMoveTile1 is set; gameOver then silences
 * sendHandlerMessage and stops further play.
 */
package app.game.play;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import app.gameview.ScaledGameEngine;
import app.rate.ScaledBitmap;
import app.rate.ZoomedBitmap;
import game.level.GameProgress;
import game.level.LevelConfig;
import game.sprite.CenteredTextSprite;
import game.sprite.FadingTextSprite;
import game.sprite.FixedBitmapSprite;
import game.sprite.GridCell;
import game.sprite.LevelSession;
import game.sprite.Sprite;
import game.sprite.SpriteGroup;
import game.sprite.TimedBitmapSprite;
import game.sprite.TweenBitmapSprite;

import com.garvorix.match3Game.R;
import com.garvorix.match3Game.activities.GameActivity;
import com.garvorix.match3Game.views.GameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one level of the match-3 board. It turns touches into swaps, resolves matches once all
 * animations have finished, scores them, and reports level state to the view through
 * view.handler. Tile codes follow getTileView: 0 is empty, 1..49 are regular tiles, 50..99 are
 * special tiles, 101 is a blocker, 102 is a collectable and 103 is a color bomb.
 */
public class GameController extends ScaledGameEngine {

    public static final String tag = GameController.class.getSimpleName();
    /**
     * Target of every outgoing message: all level state, sound and move notices go through
     * view.handler.
     */
    public GameView view;

    /** Resources */
    public Paint dim;
    /**
     * Created white in the constructor; nothing in this code draws with it.
     */
    public Paint tilePaint;
    public Paint grid;
    /**
     * Side of one cell in unscaled units. It stays 0 until initBoard runs, and handleTouch and
     * update treat 0 as not laid out yet.
     */
    public float blockSize;

    /** Tiles */
    public ZoomedBitmap[] objectTiles;
    /**
     * Indexed by tile code minus 50, so code 50 uses entry 0.
     */
    public ZoomedBitmap[] specialTiles;
    /**
     * One background per grid cell, picked in initBoard from the level map; null where the map
     * cell is 0.
     */
    public ScaledBitmap[][] cellBackgrounds;
    public ScaledBitmap blockedTile;
    public ScaledBitmap colorBombTile;
    public ScaledBitmap coinTile;
    public ScaledBitmap iceLevel1Tile;
    public ScaledBitmap iceLevel2Tile;
    public ScaledBitmap arrowTile;
    /**
     * Keyed by the values 1 to 9 that initBoard picks from; layoutObjects loads every entry
     * present.
     */
    public SparseArray<ScaledBitmap> boundaryTiles;

    /** State */
    public Board board;
    /**
     * The level definition; its mapWidth is used as both the width and the height of the square
     * board throughout.
     */
    public LevelConfig levelData;
    /**
     * Score, moves left, moves made, collected coins and removed target objects; updated by
     * processMatches and update, and snapshotted into every LevelSession.
     */
    public GameProgress progress;

    /** Game play state */
    public SpriteGroup animations;
    /**
     * Once true, touches and hint replay stop, sendHandlerMessage sends nothing and
     * sendStateUpdate no longer evaluates win or loss; only handleMessage code 4 and loading or
     * restoring set it back to false.
     */
    public boolean gameOver;
    /**
     * Touch position of the ACTION_DOWN, in unscaled units; ACTION_MOVE measures the drag against
     * it.
     */
    public PointF swipeStart;
    /**
     * Combo counter: swapTiles resets it to 0 and each processMatches call raises it by one before
     * scoring, so cascades score higher.
     */
    public int matchCount;
    /**
     * Consecutive settles with no possible swap; reset to 0 whenever a swap exists.
     */
    public int noMoreMovesCount;
    /**
     * Cell where the current swipe started; swapTiles reads it as the first cell of the swap, so
     * it must be set before that call.
     */
    public Point swipeSource;
    /**
     * Set together with lastMoveTile2 by a committed swap and cleared by the next processMatches
     * call; while set, processMatches handles blockers and counts a move.
     */
    public Point lastMoveTile1;
    public Point lastMoveTile2;

    // Hint system
    public Hint tutorialHint;
    /**
     * Holds the pulsing highlight of a possible swap; update starts, animates and expires it.
     */
    public Highlight hintController;
    /**
     * Time of the last replayed hint move, or of the last frame spent waiting for animations;
     * update waits 1000 ms after it before the next replay.
     */
    public long hintTimer;
    /**
     * Queue of swaps update replays one by one; each entry holds the source cell at index 0 and
     * the target cell at index 1.
     */
    public ArrayList<ArrayList<Point>> hintMoveSet;

    /**
     * Only builds paints and empty containers. Board, level, tiles and hint exist only after a
     * code 1 or code 2 message reaches handleMessage.
     */
    public GameController(GameView view) {
        super(view);
        Log.d(tag, tag);

        this.view = view;
        this.dim = new Paint();
        this.dim.setColor(0xA93E3E3E);
        this.tilePaint = new Paint();
        this.tilePaint.setColor(0xFFFFFFFF);
        this.grid = new Paint();
        this.grid.setColor(0xFFFFFFFF);
        this.grid.setStyle(Paint.Style.STROKE);
        this.grid.setStrokeWidth(10f);
        this.blockSize = 0f;
        this.animations = new SpriteGroup();

        this.hintController = new Highlight();
    }

    /**
     * Loads every bitmap at the whole-pixel size of one cell. Truncation example: blockSize 253.5
     * at scale 0.75 gives 190.125 pixels, which becomes 190, so blockSize becomes 253.333.
     */
    @Override
    public void layoutObjects() {
        // normalize block size to INT value to avoid artifacts
        blockSize = (int)(blockSize * scale) / scale;

        // All tiles must be assigned before this runs; only their pixel size is decided here.
        iceLevel1Tile.load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        iceLevel2Tile.load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        blockedTile.load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        coinTile.load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        colorBombTile.load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        // The arrow is one and a half cells wide and two cells high.
        arrowTile.load(context, (int)(1.5 * blockSize * scale), (int)(blockSize * 2.0 * scale));
        for (int i = 0; i < boundaryTiles.size(); i++) {
            boundaryTiles.valueAt(i).load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        }
        for (int i = 0; i < objectTiles.length; i++) {
            // Zoom below 1 is raised to 1, so object and special tiles are never drawn smaller
            // than their cell.
            objectTiles[i].scale = objectsZoom < 1 ? 1 : objectsZoom;
            objectTiles[i].load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        }
        for (int i = 0; i < specialTiles.length; i++) {
            specialTiles[i].scale = objectsZoom < 1 ? 1 : objectsZoom;
            specialTiles[i].load(context, (int)(blockSize * scale), (int)(blockSize * scale));
        }
    }

    /**
     * Dispatch on msg.what: 1 loads a level, 2 restores saved JSON, 3 shows or hides the hint
     * highlight when arg1 is 1 or not, and 4 adds arg1 moves. Any other code is consumed and
     * ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            restoreState((JSONObject) msg.obj);
            return true;
        }
        if (msg.what == 1) {
            loadLevel((LevelConfig) msg.obj);
            return true;
        }
        if (msg.what == 3) {
            hintController.visible = (msg.arg1 == 1);
            return true;
        }
        if (msg.what == 4) {
            // Only additions are allowed; a negative arg1 throws before progress changes.
            if (msg.arg1 < 0) {
                throw new RuntimeException("Value below 0");
            }
            progress.movesLeft += msg.arg1;
            // In case we just added moves - we need to make sure we were not in game over state before
            gameOver = false;
            // Same snapshot sendStateUpdate sends with validation off, but without the win and
            // loss checks, so adding moves can never end the level here.
            Message update = Message.obtain();
            update.what = 4;
            update.obj = LevelSession.create(false, levelData, progress.score, progress.movesLeft, progress.moves,
                    progress.collectedCoins, board.countIce(), progress.specificObjectsRemoved);
            view.handler.sendMessage(update);
            return true;
        }
        return true;
    }

    /**
     * Every event is consumed. The order of the early checks matters: the tutorial hint is
     * dismissed even when the level is over or animations are running.
     */
    @Override
    public boolean handleTouch(MotionEvent evt) {
        // can happen due to very early touch, before size is initialized
        if (scale == 0f || blockSize == 0) {
            return true;
        }

        // tutorialHint is set only by loadLevel or restoreState, which the size check above does
        // not guarantee have run.
        tutorialHint.dismissHint();

        if (gameOver) {
            return true;
        }

        // Blocks input while any visible sprite plays, including the delayed removal and refill
        // tweens of the previous move.
        if (animations.hasVisible) {
            // ignore any moves, when animations are playing
            return true;
        }

        // reset any highlight we might have
        hintController.clearHighlight();

        // Converts to unscaled units and finds the cell. With blockSize 100, x 265 gives column
        // floor((265 - 10) / 100) = 2 and an offset of 55 inside that cell.
        if (evt.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swipeSource = null;
            float evtX = evt.getX() / scale;
            float evtY = evt.getY() / scale;
            int col = (int)Math.floor((evtX - columnToX(0)) / this.blockSize);
            int row = (int)Math.floor((evtY - rowToY(0)) / this.blockSize);
            if (col < 0) {
                return true;
            }
            if (col >= levelData.mapWidth) {
                return true;
            }
            if (row < 0) {
                return true;
            }
            // Rows are also checked against mapWidth because the board is square.
            if (row >= levelData.mapWidth) {
                return true;
            }
            // ignore touches close to the tile border
            float offsetX = evtX - columnToX(col);
            float offsetY = evtY - rowToY(row);
            // Touches within 15% of a cell edge are ignored. With blockSize 100, the margin is 15,
            // so an offset of 5 is rejected and one of 55 is accepted.
            float margin = 0.15f * blockSize;
            if (margin > offsetX || margin > offsetY || blockSize - margin < offsetX || blockSize - margin < offsetY) {
                return true;
            }
            // Only a matchable cell can start a swipe; otherwise swipeSource stays null and later
            // moves are ignored.
            if (!board.isMatchable(col, row)) {
                return true;
            }
            swipeSource = new Point(col, row);
            swipeStart = new PointF(evtX, evtY);
        }

        // Nothing happens until the drag passes 0.4 cells on one axis. The longer axis then picks
        // the neighbour: dX 50 and dY 20 at blockSize 100 is a horizontal swipe toward the side of
        // the drag.
        if (evt.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (swipeSource == null) {
                return true;
            }
            float evtX = evt.getX() / scale;
            float evtY = evt.getY() / scale;
            float dX = Math.abs(evtX - swipeStart.x);
            float dY = Math.abs(evtY - swipeStart.y);
            if (dX < 0.4f * blockSize && dY < 0.4f * blockSize) {
                // not yet
                return true;
            }
            int col;
            int row;
            if (dX > dY) {
                col = evtX < swipeStart.x ? swipeSource.x - 1 : swipeSource.x + 1;
                row = swipeSource.y;
            } else {
                col = swipeSource.x;
                row = evtY < swipeStart.y ? swipeSource.y - 1 : swipeSource.y + 1;
            }
            // If the neighbour is not matchable, swipeSource stays set, so continued dragging can
            // still pick another neighbour.
            if (!board.isMatchable(col, row)) {
                return true;
            }
            // swapTiles reads swipeSource, so it is cleared only after the call.
            swapTiles(col, row);
            this.swipeSource = null;
        }

        // A swipe still armed at release means no swap was made, so the tile shakes in place.
        if (evt.getActionMasked() == MotionEvent.ACTION_UP) {
            if (swipeSource != null) {
                int column = swipeSource.x;
                int row = swipeSource.y;
                // Play vibrating animation
                float baseDuration = 1.5f;
                // The three tweens chain: right a quarter cell, then left half a cell, then back.
                // Their delays are 0, 1.5 and 4.5, and each delay equals the end of the tween
                // before it.
                TweenBitmapSprite sprite = new TweenBitmapSprite(
                    column, row, column, row, getTileView(board.tiles[column][row]),
                    columnToX(column), rowToY(row), columnToX(column + 0.25f), rowToY(row),
                    0f * baseDuration, baseDuration
                );
                sprite.autoStart = false;
                animations.addSprite(sprite);
                sprite = new TweenBitmapSprite(
                    column, row, column, row, getTileView(board.tiles[column][row]),
                    columnToX(column + 0.25f), rowToY(row), columnToX(column - 0.25f), rowToY(row),
                    1f * baseDuration, 2f * baseDuration
                );
                sprite.autoStart = false;
                animations.addSprite(sprite);
                sprite = new TweenBitmapSprite(
                    column, row, column, row, getTileView(board.tiles[column][row]),
                    columnToX(column - 0.25f), rowToY(row), columnToX(column), rowToY(row),
                    3f * baseDuration, 2f * baseDuration
                );
                sprite.autoStart = false;
                animations.addSprite(sprite);

                // Same code swapTiles sends when it rejects a swap.
                sendHandlerMessage(2);
            }
            swipeSource = null;
        }
        return true;
    }

    /**
     * Game logic
     */
    @Override
    public void update(float dT) {
        // the size may not be initialized yet; no hints once the level is over
        if (scale != 0f && blockSize != 0 && !gameOver) {
            // Hint animation first
            if (animations.hasVisible) {
                // there are animations playing, play nice!
                if (hintMoveSet != null && hintMoveSet.size() > 0) {
                    // While sprites play, the timer keeps resetting, so the next replayed move
                    // comes a full second after the board settles.
                    hintTimer = System.currentTimeMillis();
                }
            } else {
                // Replays the next queued swap the way a swipe would: swipeSource is set first
                // because swapTiles reads it.
                if (hintMoveSet != null && hintMoveSet.size() > 0 && hintTimer + 1000L <= System.currentTimeMillis()) {
                    ArrayList<Point> swappingCells = hintMoveSet.remove(0);
                    swipeSource = swappingCells.get(0);
                    Point target = swappingCells.get(1);
                    swapTiles(target.x, target.y);
                    hintTimer = System.currentTimeMillis();
                }
            }
        }

        // hadVisible with hasVisible now false marks the single frame on which all animations have
        // just ended; every block below that resolves the board runs only on that frame.
        boolean hadVisible = animations.hasVisible;
        animations.hasVisible = false;
        // Iterates backwards so removing a finished sprite by index does not skip the next one.
        for (int i = animations.sprites.size()-1; i >= 0; i--) {
            Sprite sprite = animations.sprites.get(i);
            sprite.update(dT);
            if (sprite.isFinished()) {
                // Remove from the spatial lookup grid
                boolean hadId = false;
                // Only sprites with a non-negative id and layer have a count in animations.grid,
                // so only they lower it when they finish.
                if (sprite.id >= 0 && sprite.layer >= 0) {
                    hadId = true;
                }
                if (hadId) {
                    animations.grid[sprite.id][sprite.layer] -= 1;
                }
                animations.sprites.remove(i);
            } else {
                // hasVisible is rebuilt from unfinished sprites only, so a finished sprite never
                // keeps input blocked.
                animations.hasVisible = animations.hasVisible || sprite.isVisible();
            }
        }
        // All animations have just finished
        if (hadVisible && !animations.hasVisible && levelData.getGameMode().hasCoins()) {
            // collect the items that reached the bottom-most cell of their column
            List<Point> touchedCollectables = null;
            // For each column, lastRow is the lowest row whose map cell is not 0. With width 8 and
            // only row 7 unused, lastRow is 6, and a collectable there is collected.
            for (int col = 0; col < board.tiles.length; col++) {
                LevelConfig boardLevel = board.levelInit;
                int lastRow = -1;
                if (col >= 0 && col <= boardLevel.mapWidth) {
                    for (int row = boardLevel.mapWidth - 1; row >= 0; row--) {
                        if (boardLevel.mapGrid[col][row] != 0) {
                            lastRow = row;
                            break;
                        }
                    }
                }
                if (lastRow >= 0 && board.tiles[col][lastRow] == 102) {
                    if (touchedCollectables == null) {
                        touchedCollectables = new ArrayList<>();
                    }
                    // The cell is emptied at once so the refill below sees it as a hole.
                    board.tiles[col][lastRow] = 0;
                    touchedCollectables.add(new Point(col, lastRow));
                }
            }
            if (touchedCollectables != null && touchedCollectables.size() > 0) {
                // remove all collected items and add animation
                for (int i=0;i<touchedCollectables.size();i++) {
                    Point p  = touchedCollectables.get(i);
                    animations.addSprite(new TimedBitmapSprite(
                            getTileView(102),
                            columnToX(p.x), rowToY(p.y),
                            13.500001f
                    ));
                    // One coin is counted per collected tile, before the validated state update
                    // can declare the level won.
                    progress.collectedCoins += 1;
                }

                sendHandlerMessage(19);

                // Refill tweens get the same start offset as the collection sprites.
                animateTileMoves(board.getRefillMoves(false), 13.500001f);
                sendStateUpdate(true);
            }
        }

        if (hadVisible && !animations.hasVisible) {
            // lastMoveTile2 is read whenever lastMoveTile1 is set, since swapTiles and
            // restoreState always set both together.
            if (lastMoveTile1 != null && (board.getTileAt(lastMoveTile1) == 103 || board.getTileAt(lastMoveTile2) == 103)) {
                // a color bomb was swapped: clear every tile of the other tile's kind
                Point other;
                if (board.getTileAt(lastMoveTile1) == 103) {
                    other = lastMoveTile2;
                } else {
                    other = lastMoveTile1;
                }
                // Every cell whose normalized tile matches the other swapped tile joins one
                // sequence, and the bomb cell is added last so it is removed too.
                int animalType = board.getTileAt(other);
                ArrayList<Point> matchSequence = new ArrayList<>();
                for (int col = 0; col < board.tiles.length; col++) {
                    for (int row = 0; row < board.tiles.length; row++) {
                        if (board.normalizeTile(board.getTile(col, row)) == board.normalizeTile(animalType)) {
                            matchSequence.add(new Point(col, row));
                        }
                    }
                }
                matchSequence.add(board.getTileAt(lastMoveTile1) == 103 ? lastMoveTile1 : lastMoveTile2);
                List<List<Point>> matches = new ArrayList<>();
                matches.add(matchSequence);
                // Color-bomb scoring is flat and has no special-tile spread. Because lastMoveTile1
                // is still set, this call also counts the move and clears the last move.
                processMatches(matches, true);
            }
        }

        if (hadVisible && !animations.hasVisible) {
            // Scans a copy of the playable tiles from every cell in both directions, collecting
            // each line match found into one batch.
            int[][] playable = board.copyPlayableTiles();
            int length = board.tiles.length;
            List<List<Point>> matches = null;
            for (int col = 0; col < length; col++) {
                for (int row = 0; row < length; row++) {
                    List<Point> match = Board.findLineMatch(length, playable, col, row, true, true);
                    if (match != null) {
                        if (matches == null) {
                            matches = new ArrayList<>();
                        }
                        matches.add(match);
                    }
                    List<Point> otherMatch = Board.findLineMatch(length, playable, col, row, false, true);
                    if (otherMatch != null) {
                        if (matches == null) {
                            matches = new ArrayList<>();
                        }
                        matches.add(otherMatch);
                    }
                }
            }
            if (matches != null) {
                // All matches of this settle go to processMatches together, so overlapping cells
                // can earn the bonus there.
                processMatches(matches, false);
            }
        }

        if (hadVisible && !animations.hasVisible) {
            // detect the no more moves state
            if (board.findPossibleSwap(false) == null) {
                // Up to three consecutive stuck settles reshuffle the board; on the fourth, the
                // count reaches 4, which exceeds 3, and the level is lost.
                if (++noMoreMovesCount > 3) {
                    gameOver = true;
                    // Send message for a sound effect
                    sendHandlerMessage(221);
                    // Report the failed level to the view
                    Message message = Message.obtain();
                    // Same code sendStateUpdate uses when a level ends without being won.
                    message.what = 2;
                    message.obj = LevelSession.create(true, levelData, progress.score, progress.movesLeft, progress.moves,
                            progress.collectedCoins, board.countIce(), progress.specificObjectsRemoved);
                    view.handler.sendMessage(message);
                } else {
                    // take all the regular tiles off the board and place them again
                    SparseIntArray removedTiles = new SparseIntArray();
                    for (int col = 0; col < board.levelInit.mapWidth; col++) {
                        for (int row = 0; row < board.levelInit.mapWidth; row++) {
                            if (board.isNormalTile(board.tiles[col][row])) {
                                // The key is the running count, so the removed tiles are stored in
                                // board order from 0 upward and handed to fillColumns.
                                removedTiles.put(removedTiles.size(), board.tiles[col][row]);
                                board.tiles[col][row] = 0;
                            }
                        }
                    }
                    // Re-dealt tiles use offset 0, so they fall at once rather than after a
                    // removal animation.
                    animateTileMoves(board.fillColumns(false, removedTiles, false), 0f);
                    // Generate notice to the player
                    animations.addSprite(new CenteredTextSprite(
                            context.getApplicationContext(),
                            67.5f,
                            context.getString(R.string.no_more_moves_possible))
                    );
                }
            } else {
                // Any possible swap clears the stuck streak, so only consecutive stuck settles
                // count toward the loss.
                noMoreMovesCount = 0;
            }
        }

        if (hadVisible && !animations.hasVisible) {
            // Runs after every settle, so running out of moves is only judged once the cascades
            // have stopped.
            sendStateUpdate(true);
        }

        if (!gameOver) {
            if (animations.hasVisible) {
                hintController.clearHighlight();
            } else {
                long now = System.currentTimeMillis();
                // An active highlight pulses for 4000 ms. Alpha is ((cos + 1) / 4 + 0.5) * 255:
                // phase 0 gives 255, 250 ms gives 191 and 500 ms gives 127.
                if (hintController.active) {
                    long start = hintController.startedAt;
                    if (now < start + 4000L) {
                        // pulse the highlight once per second
                        long elapsed = now - start;
                        double phase = (elapsed < 0L ? 0L : elapsed) % 1000L;
                        double cos = Math.cos(phase / 1000.0 * 2.0 * Math.PI);
                        hintController.paint.setAlpha((int) (((cos + 1.0) / 4.0 + 0.5) * 255.0));
                    } else {
                        hintController.clearHighlight();
                        // After a highlight ends, the next one cannot start for another 4000 ms.
                        hintController.expiresAt = System.currentTimeMillis() + 4000L;
                    }
                } else if (now > hintController.expiresAt) {
                    // Looks for a new hint only when none is active and the wait has passed; if no
                    // swap exists, nothing is highlighted.
                    SwapMove swap = board.findPossibleSwap(true);
                    if (swap == null) {
                        hintController.clearHighlight();
                    } else {
                        hintController.active = true;
                        hintController.startedAt = now;
                        ArrayList<Point> cells = new ArrayList<>();
                        hintController.cells = cells;
                        cells.add(swap.from);
                        // Both cells of the swap are highlighted, and setCellFlags marks them in
                        // the flags grid.
                        hintController.cells.add(swap.to);
                        hintController.setCellFlags(true);
                    }
                }
                // HINT specific
                if (tutorialHint.hintEnabled) {
                    // Cycles through (cells - 1) * 25 steps; with 3 hint cells, the index runs 0
                    // to 49 and wraps.
                    tutorialHint.hintIndex = (tutorialHint.hintIndex + 1) % ((tutorialHint.hintCells.size() - 1) * 25);
                }
            }
        }
    }

    /**
     * Resets sprites, sprite counts and highlight flags to the level's width, sizes the cells, and
     * picks each cell background. The final state update skips validation, so loading never ends a
     * level.
     */
    public final void initBoard() {
        // Reset all the local state (sprites and selection/hint)
        int width = levelData.mapWidth;
        animations.sprites.clear();
        animations.hasVisible = false;
        animations.grid = new int[width][width];
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < width; row++) {
                animations.grid[col][row] = 0;
            }
        }
        hintController.clearHighlight();
        hintController.flags = new boolean[width][width];
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < width; row++) {
                hintController.flags[col][row] = false;
            }
        }

        float oldBlockSize = blockSize;
        // Cell size is 2028 units divided by the width: 9 columns give 225.33. It is snapped to
        // whole pixels and the bitmaps are reloaded only when scale is known and the size changed.
        blockSize = 2028f / levelData.mapWidth;
        if (scale > 0) {
            if (scale > 0) {
                blockSize = (int) (blockSize * scale) / scale;
            }
            if (blockSize != oldBlockSize) {
                layoutObjects();
            }
        }
        swipeSource = null;

        int [][] levelMap = levelData.mapGrid;
        int gridWidth = levelData.mapWidth;

        // Each used cell's background depends on which of its four in-bounds neighbours are used.
        // For example, a cell with only right and bottom neighbours gets entry 3. Any combination
        // not listed, such as left and right or three or more neighbours, falls back to entry 1,
        // as does an isolated cell.
        this.cellBackgrounds = new ScaledBitmap[gridWidth][gridWidth];
        for (int col = 0; col < gridWidth; col++) {
            for (int row = 0; row < levelData.mapWidth; row++) {
                if (levelMap[col][row] == 0) {
                    cellBackgrounds[col][row] = null;
                } else {
                    boolean hasLeft = col != 0 && levelMap[col - 1][row] != 0;
                    boolean hasRight = col != gridWidth - 1 && levelMap[col + 1][row] != 0;
                    boolean hasTop = row != 0 && levelMap[col][row - 1] != 0;
                    boolean hasBottom = row != gridWidth - 1 && levelMap[col][row + 1] != 0;
                    // Choose the boundary texture from the neighbouring cells
                    if (!hasTop && !hasBottom && !hasLeft && !hasRight) {
                        // normal tile
                        cellBackgrounds[col][row] = boundaryTiles.get(1);
                    } else if (hasLeft && !hasRight && !hasTop && !hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(8);
                    } else if (!hasLeft && hasRight && !hasTop && !hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(7);
                    } else if (!hasLeft && !hasRight && hasTop && !hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(6);
                    } else if (!hasLeft && !hasRight && !hasTop && hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(9);
                    } else if (!hasLeft && hasRight && !hasTop && hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(3);
                    } else if (!hasLeft && hasRight && hasTop && !hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(2);
                    } else if (hasLeft && !hasRight && !hasTop && hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(5);
                    } else if (hasLeft && !hasRight && hasTop && !hasBottom) {
                        cellBackgrounds[col][row] = boundaryTiles.get(4);
                    } else {
                        cellBackgrounds[col][row] = boundaryTiles.get(1);
                    }
                }
            }
        }
        sendStateUpdate(false);
    }

    /**
     * Turns each GridCell into one tween from its from-cell to its to-cell, all starting at
     * durationOffset. The second timing value is the rows dropped times 3.6: a drop of 8 rows
     * gives 28.8, and a move that drops no rows gives 0.
     */
    public final void animateTileMoves(List<GridCell> moves, float durationOffset) {
        for (int i = 0; i < moves.size(); i++) {
            GridCell move = moves.get(i);
            animations.addSprite(new TweenBitmapSprite(
                    move.toX, move.toY,
                    move.fromX, move.fromY,
                    getTileView(move.type),
                    columnToX(move.fromX), rowToY(move.fromY),
                    columnToX(move.toX), rowToY(move.toY),
                    durationOffset, (move.toY - move.fromY) * 3.6f
            ));
        }
    }

    /**
     * Moves a picture from the source cell to (col, row). With swap true, it shows the source
     * tile. With swap false, it shows the tile now at (col, row), which a rejected swap never
     * changed, so that tile visibly returns. Sprites are added with autoStart false.
     */
    public final void animateSwap(boolean swap, int columnSource, int rowSource, int col, int row, float delay, float speed) {
        int sourceColumn = swap ? columnSource : col;
        int sourceRow = swap ? rowSource : row;
        TweenBitmapSprite self = new TweenBitmapSprite(
            col, row,
            columnSource, rowSource,
            getTileView(board.getTile(sourceColumn, sourceRow)),
            columnToX(columnSource), rowToY(rowSource),
            columnToX(col), rowToY(row),
            delay, speed
        );
        self.autoStart = false;
        animations.addSprite(self);
    }

    /**
     * Level, progress and board come from nested JSON objects; any missing key throws as a
     * RuntimeException. The board is rebuilt from its own level data and seed, and only then is
     * its saved state applied.
     */
    public final void restoreState(JSONObject state) {
        try {
            this.levelData = LevelConfig.fromJson(state.getJSONObject("mLevelInitData"));
            this.progress = GameProgress.fromJson(state.getJSONObject("mLevelProgressState"));
            JSONObject boardState = state.getJSONObject("mGameBoard");
            Board restoredBoard;
            try {
                LevelConfig boardLevel = LevelConfig.fromJson(boardState.getJSONObject("mLevelInitData"));
                int seed = boardState.getInt("seed");
                restoredBoard = new Board(boardLevel, seed);
                Board.restoreFromJson(restoredBoard, boardState);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            this.board = restoredBoard;
            this.noMoreMovesCount = state.getInt("mConsecutiveNoMoreMoves");
            this.gameOver = state.getBoolean("mGameOver");
            this.matchCount = state.getInt("mConsecutiveMatchCount");
            // The last-move pair is restored only if the first X key exists; the other three keys
            // are then required.
            if (state.has("mLastMovePos1X")) {
                this.lastMoveTile1 = new Point(
                        state.getInt("mLastMovePos1X"), state.getInt("mLastMovePos1Y"));
                this.lastMoveTile2 = new Point(
                        state.getInt("mLastMovePos2X"), state.getInt("mLastMovePos2Y"));
            } else {
                this.lastMoveTile1 = null;
                this.lastMoveTile2 = null;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // The tutorial hint comes back only if no move was made yet. initBoard runs after it so
        // sprites and highlights start empty.
        tutorialHint = new Hint(board, levelData.isTutorial && progress.moves == 0);
        // Clear animation state for restore
        this.initBoard();
    }

    /**
     * Unlike restoreState, this resets every counter and seeds the board with the level's
     * checkHash1.
     */
    public final void loadLevel(LevelConfig levelConfig) {
        // Reset state
        this.levelData = levelConfig;
        this.progress = new GameProgress(levelConfig);
        this.board = new Board(levelConfig, levelConfig.checkHash1);
        this.noMoreMovesCount = 0;
        this.gameOver = false;
        this.matchCount = 0;
        this.lastMoveTile1 = null;
        this.lastMoveTile2 = null;
        // Initialize internal state
        this.initBoard();
        // Animate the tiles from outside of the grid to the actual positions
        List<GridCell> moves = new ArrayList<GridCell>();
        // Each non-empty tile starts tiles.length rows above its cell. With 8 rows, row 3 starts
        // at -5; every tile drops 8 rows, so all share the timing value 28.8 and land together.
        for (int col = 0; col < board.tiles.length; col++) {
            for (int row = 0; row < board.tiles.length; row++) {
                if (!board.isEmptyCell(col, row)) {
                    moves.add(new GridCell(
                            board.getTile(col, row),
                            col, row - board.tiles.length,
                            col, row
                    ));
                }
            }
        }
        animateTileMoves(moves, 0f);
        // Initialize the interface
        tutorialHint = new Hint(board, this.levelData.isTutorial);
    }

    // Lots of small helpers

    public final float columnToX(float column) {
        // Left edge of a column with a 10-unit margin. Fractional columns are allowed: with
        // blockSize 100, column 2.25 gives 235.
        return column * blockSize + 10f;
    }

    public final float rowToY(float row) {
        return row * blockSize + 10f;
    }

    /**
     * Type 0 and any code outside the listed ranges throw. objectTiles must hold 49 entries and
     * specialTiles 50 for every in-range code to resolve.
     */
    public final ScaledBitmap getTileView(int type) {
        if (type == 0) {
            throw new RuntimeException("Requesting empty tile");
        }
        if (type == 101) {
            return blockedTile;
        }
        if (type == 102) {
            return coinTile;
        }
        if (type == 103) {
            return colorBombTile;
        }
        // Code 1 maps to objectTiles[0] and code 49 to objectTiles[48]; code 50 maps to
        // specialTiles[0].
        if (type >= 1 && type <= 49) {
            return objectTiles[type - 1];
        }
        if (type >= 50 && type <= 99) {
            return specialTiles[type - 50];
        }
        throw new RuntimeException("Unhandle tile: " + type);
    }

    // Game Related code

    /**
     * Attempt to swap two tiles and verify that we receive any kind of a match
     */
    public final void swapTiles(int col, int row) {
        // tell the engine to create two moving images
        animateSwap(true, swipeSource.x, swipeSource.y, col, row, 0, 9f);
        // Both tweens start immediately, one for each direction of the exchange.
        animateSwap(true, col, row, swipeSource.x, swipeSource.y, 0, 9f);

        // swap them on a copy for testing
        int sourceX = swipeSource.x;
        int sourceY = swipeSource.y;
        // The trial runs on a copy so board is untouched if the swap is rejected. A match at
        // either end of the swap makes it valid.
        int[][] testTiles = board.copyPlayableTiles();
        int swapped = testTiles[sourceX][sourceY];
        testTiles[sourceX][sourceY] = testTiles[col][row];
        testTiles[col][row] = swapped;
        boolean hasMatch = Board.findMatches(board.tiles.length, testTiles, sourceX, sourceY) != null
                || Board.findMatches(board.tiles.length, testTiles, col, row) != null;
        // A color bomb on either side is accepted even without a line match. Otherwise the tiles
        // animate back after a delay of 9, and board, lastMoveTile1 and matchCount stay unchanged.
        if (!hasMatch && board.getTileAt(swipeSource) != 103 && board.tiles[col][row] != 103) {
            // undo the swap
            animateSwap(false, swipeSource.x, swipeSource.y, col, row, 9f, 9f);
            animateSwap(false, col, row, swipeSource.x, swipeSource.y, 9f, 9f);
            sendHandlerMessage(2);
            return;
        }

        int a = board.getTile(swipeSource.x, swipeSource.y);
        int b = board.tiles[col][row];
        // Commits the exchange; update resolves the matches once the swap animation finishes.
        board.setTile(swipeSource.x, swipeSource.y, b);
        board.tiles[col][row] = a;
        // Restart combo counter
        matchCount = 0;
        // Remember swapped tiles
        lastMoveTile1 = new Point(swipeSource.x, swipeSource.y);
        // These two points mark the swap for processMatches (anchor choice and move counting) and
        // for the color-bomb check in update.
        lastMoveTile2 = new Point(col, row);
        // Since we have a match now - reset the selection state
        this.swipeSource = null;
    }

    /**
     * Each goal applies only if the game mode has it; a mode with a target and coins needs both
     * reached. The level is won when every goal that applies is met.
     */
    public final boolean isLevelWon() {
        boolean scoreOk = !levelData.getGameMode().hasTarget() || (levelData.targetScore <= progress.score);
        boolean collectableOk = !levelData.getGameMode().hasCoins() || (levelData.coinTarget <= progress.collectedCoins);
        boolean icingOk = !levelData.getGameMode().hasIce() || (board.countIce() <= 0);
        boolean objectType = !levelData.getGameMode().hasObjectRemoval() || (progress.specificObjectsRemoved >= levelData.objectsToRemove);
        return scoreOk && collectableOk && icingOk && objectType;
    }

    /**
     * Sends what 3 with the code in arg1; once gameOver is true, nothing is sent.
     */
    public final void sendHandlerMessage(int type) {
        if (gameOver) {
            return;
        }
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = type;
        view.handler.sendMessage(message);
    }

    /**
     * Always sends a what 4 snapshot. Only if the level was still running does it then check for a
     * win (what 1) or a loss (what 2).
     */
    public final void sendStateUpdate(boolean withValidation) {
        Message update = Message.obtain();
        update.what = 4;
        update.obj = LevelSession.create(withValidation, levelData, progress.score, progress.movesLeft, progress.moves,
                progress.collectedCoins, board.countIce(), progress.specificObjectsRemoved);
        view.handler.sendMessage(update);
        if (!gameOver) {
            if (!gameOver) {
                if (isLevelWon()) {
                    gameOver = true;
                }
                // A loss needs both zero moves and no playing animation. Because the win check
                // comes first, a cascade that finishes with moves at 0 can still win the level.
                if (!animations.hasVisible && progress.movesLeft == 0) {
                    gameOver = true;
                }
            }
            if (isLevelWon()) {
                if (withValidation) {
                    sendHandlerMessage(220);
                }
                Message message = Message.obtain();
                message.what = 1;
                message.obj = LevelSession.create(withValidation, levelData, progress.score, progress.movesLeft, progress.moves,
                        progress.collectedCoins, board.countIce(), progress.specificObjectsRemoved);
                view.handler.sendMessage(message);
            } else if (gameOver) {
                if (withValidation) {
                    sendHandlerMessage(221);
                }
                Message message = Message.obtain();
                message.what = 2;
                message.obj = LevelSession.create(withValidation, levelData, progress.score, progress.movesLeft, progress.moves,
                        progress.collectedCoins, board.countIce(), progress.specificObjectsRemoved);
                view.handler.sendMessage(message);
            }
        }
    }

    /**
     * Scores and removes one batch of matches. colorBombClear marks a color bomb clear. The first
     * call after a player swap also handles blockers and counts the move.
     */
    public final void processMatches(List<List<Point>> matches, boolean colorBombClear) {
        // The first call after a swap makes this 1; each cascade raises it. For example, a 3-match
        // and a 4-match at matchCount 2 earn 100 + 200 = 300.
        matchCount += 1;
        int pointsAdded = 0;
        // Calculate the points
        if (colorBombClear) {
            // flat bonus multiplied by combo counter
            pointsAdded += 3000 * matchCount;
        } else {
            // Counts cells shared between matches; each extra occurrence adds a flat 200 that the
            // combo counter does not multiply.
            SparseIntArray seenCells = new SparseIntArray();
            for (int i = 0; i < matches.size(); i++) {
                List<Point> matchSeq = matches.get(i);
                if (board.hasSpecialTile(matchSeq)) {
                    pointsAdded += 1000 * matchCount;
                } else {
                    if (matchSeq.size() <= 3) {
                        pointsAdded += 50 * matchCount;
                    }
                    if (matchSeq.size() == 4) {
                        pointsAdded += 100 * matchCount;
                    }
                    if (matchSeq.size() >= 5) {
                        pointsAdded += 200 * matchCount;
                    }
                }
            }
            for (int i = 0; i < matches.size(); i++) {
                List<Point> matchSeq = matches.get(i);
                for (int j = 0; j < matchSeq.size(); j++) {
                    Point node = matchSeq.get(j);
                    // Cell key x * 1024 + y, distinct while y stays below 1024.
                    int key = node.x * 1024 + node.y;
                    if (seenCells.indexOfKey(key) >= 0) {
                        // tile is part of another match too
                        pointsAdded += 200;
                    } else {
                        // remember the tile
                        seenCells.put(key, key);
                    }
                }
            }
        }
        progress.score += pointsAdded;

        // Tiles that get replaced by a special tile instead of being removed
        HashMap<Point, Integer> replacementTiles = new HashMap<Point, Integer>();
        // Only exact 4-matches and 5-matches leave a tile behind, at the anchor cell
        // pickMatchAnchor chooses.
        if (!colorBombClear) {
            for (int i = 0; i < matches.size(); i++) {
                // record a special animal swap if we have any matches of 4
                List<Point> seq = matches.get(i);
                if (seq.size() == 4) {
                    Point target = pickMatchAnchor(seq, lastMoveTile1, lastMoveTile2);
                    if (board.getTileAt(seq.get(0)) != 103) {
                        int tileAt = board.getTileAt(seq.get(0));
                        int type = board.normalizeTile(tileAt);
                        // Only regular codes 1 to 49 can be upgraded; anything else throws, naming
                        // the tile and its cell.
                        if (type < 1 || type > 49) {
                            throw new RuntimeException("Invalid object type: " + tileAt + " at " + "(" + seq.get(0).x + "," + seq.get(0).y + ")");
                        }
                        // Regular 1..49 becomes special 50..98. For example, type 3 becomes 52,
                        // which getTileView draws with specialTiles[2].
                        type += 49;
                        replacementTiles.put(target, type);
                    }
                }
                if (seq.size() == 5) {
                    // place a color bomb whenever we have a match of 5
                    Point target = pickMatchAnchor(seq, lastMoveTile1, lastMoveTile2);
                    // A 5-match anchor always becomes a color bomb, and it replaces any special
                    // placed there by an earlier sequence.
                    replacementTiles.put(target, 103);
                }
            }
            // special tiles clear the whole row or column of their match
            ArrayList<Point> infected = new ArrayList<>();
            // A match holding a special tile must lie in one line. Its whole column, if all its
            // cells share x, or else its whole row, is cleared. A vertical match in column 4
            // expands to (4,0) up to (4,len-1), minus empty cells and collectables.
            for (int i = 0; i < matches.size(); i++) {
                List<Point> seq = matches.get(i);
                if (board.hasSpecialTile(seq)) {
                    if (seq.size() == 0) {
                        throw new RuntimeException("Empty sequence");
                    }
                    if (seq.size() == 1) {
                        throw new RuntimeException("Single item in sequence");
                    }
                    int seqMinX = seq.get(0).x;
                    int seqMaxX = seq.get(0).x;
                    int seqMinY = seq.get(0).y;
                    int seqMaxY = seq.get(0).y;
                    for (int j = 1; j < seq.size(); j++) {
                        Point node = seq.get(j);
                        seqMinX = Math.min(seqMinX, node.x);
                        seqMaxX = Math.max(seqMaxX, node.x);
                        seqMinY = Math.min(seqMinY, node.y);
                        seqMaxY = Math.max(seqMaxY, node.y);
                    }
                    if (seqMaxX != seqMinX && seqMaxY != seqMinY) {
                        throw new RuntimeException("Both X & Y changes during the sequence");
                    }
                    List<Point> expand = new ArrayList<>();
                    if (seqMaxX == seqMinX) {
                        for (int j = 0; j < board.tiles.length; j++) {
                            expand.add(new Point(seqMinX, j));
                        }
                    } else {
                        for (int j = 0; j < board.tiles.length; j++) {
                            expand.add(new Point(j, seqMinY));
                        }
                    }
                    for (int j = expand.size() - 1; j >= 0; j--) {
                        int tileAt = board.getTileAt(expand.get(j));
                        if (tileAt == 0 || tileAt == 102) {
                            // empty cells and collectables are not cleared
                            expand.remove(j);
                        }
                    }
                    infected.addAll(expand);
                }
            }
            // The expanded cells go in as one extra sequence after scoring, so they earn no points
            // but go through the same removal. The caller's list grows by this entry.
            matches.add(infected);
        }
        // Removes cells that appear in more than one sequence. Key x * 100 + y is distinct for
        // boards under 100 cells wide.
        SparseIntArray lookup = new SparseIntArray();
        ArrayList<Point> uniqueCells = new ArrayList<>();
        for (int i = 0; i < matches.size(); i++) {
            List<Point> seq = matches.get(i);
            for (int j = 0; j < seq.size(); j++) {
                Point node = seq.get(j);
                int key = node.x * 100 + node.y;
                if (lookup.get(key, -1) == -1) {
                    uniqueCells.add(node);
                    lookup.append(key, 0);
                }
            }
        }

        // Update game mode progress
        if (levelData.getGameMode().hasObjectRemoval()) {
            // Target objects are counted before the tiles are cleared, because the count reads the
            // tile still in each cell.
            for (int i = 0; i < uniqueCells.size(); i++) {
                Point cell = uniqueCells.get(i);
                int tile = board.getTileAt(cell);
                if (board.normalizeTile(tile) == board.normalizeTile(levelData.seedColor)) {
                    // boost the counter
                    progress.specificObjectsRemoved += 1;
                }
            }
        }

        // Bounds of the removed cells, used to place the score label. Only non-empty cells narrow
        // them.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        boolean removedIce = false;
        for (int i = 0; i < uniqueCells.size(); i++) {
            Point cell = uniqueCells.get(i);
            if (!board.isEmptyCell(cell.x, cell.y)) {
                minY = Math.min(minY, cell.y);
                maxY = Math.max(maxY, cell.y);
                minX = Math.min(minX, cell.x);
                maxX = Math.max(maxX, cell.x);
                // Should we remove an icing from it
                int[][] icing = board.ice;
                boolean releasedIce;
                // Ice level 2 drops to 1 and level 1 drops to 0; any other non-zero level throws.
                // The tile beneath is removed in the same pass.
                if (icing != null && icing[cell.x][cell.y] != 0) {
                    int level = icing[cell.x][cell.y];
                    if (level != 1) {
                        if (level != 2) {
                            throw new RuntimeException("Unhandled icing level: " + board.ice[cell.x][cell.y]);
                        }
                        icing[cell.x][cell.y] = 1;
                    } else {
                        icing[cell.x][cell.y] = 0;
                    }
                    releasedIce = true;
                } else {
                    releasedIce = false;
                }
                if (releasedIce) {
                    removedIce = true;
                }
                // for tiles that are in remember part - replace them now
                if (replacementTiles.containsKey(cell)) {
                    board.setTile(cell.x, cell.y, replacementTiles.get(cell));
                } else {
                    // The removal sprite is made before the cell is zeroed, because getTileView
                    // throws for code 0.
                    animations.addSprite(new TimedBitmapSprite(
                            getTileView(board.getTile(cell.x, cell.y)),
                            columnToX(cell.x), rowToY(cell.y),
                            13.500001f
                    ));
                    board.tiles[cell.x][cell.y] = 0;
                }
            }
        }
        if (levelData.getGameMode().hasTarget()) {
            // The label sits at the horizontal center of the removed span and rises three rows.
            // With minX 2, maxX 4 and blockSize 100, x = (210 + 510) / 2 = 360.
            animations.addSprite(new FadingTextSprite(
                    context,
                    90f, Integer.toString(pointsAdded),
                    // get the center of the matched cells: minX->maxX and minY->maxY
                    (columnToX(minX) + columnToX(maxX + 1)) / 2f, rowToY(minY),
                    (columnToX(minX) + columnToX(maxX + 1)) / 2f, rowToY(minY - 3)
            ));
        }
        // Ice removal wins over a color bomb, and both win over the combo sound, which cycles with
        // matchCount: matchCount 1 uses entry 0, and the choice wraps after the array's length.
        int soundId = removedIce ? 25 : colorBombClear ? 17 : GameActivity.comboSounds[(matchCount - 1) % GameActivity.comboSounds.length];
        sendHandlerMessage(soundId);
        boolean isDynamicTileBlocked = false;
        // Blockers react only on the pass that follows a player swap; cascades leave them alone.
        if (lastMoveTile1 != null) {
            // blocker tiles next to the removed tiles are destroyed
            List<GridCell> clearedBlockers = null;
            for (int i = 0; i < uniqueCells.size(); i++) {
                Point cell = uniqueCells.get(i);
                for (int j = 0; j < Board.DIRECTIONS.length; j++) {
                    Point direction = Board.DIRECTIONS[j];
                    // A blocker next to any removed cell is cleared at once, so a blocker next to
                    // two removed cells is recorded only once.
                    if (board.inBounds(cell.x + direction.x, cell.y + direction.y)
                            && board.tiles[cell.x + direction.x][cell.y + direction.y] == 101) {
                        if (clearedBlockers == null) {
                            clearedBlockers = new ArrayList<>();
                        }
                        int blockerX = cell.x + direction.x;
                        int blockerY = cell.y + direction.y;
                        clearedBlockers.add(new GridCell(101, blockerX, blockerY, blockerX, blockerY));
                        board.tiles[blockerX][blockerY] = 0;
                    }
                }
            }
            if (clearedBlockers == null || clearedBlockers.size() <= 0) {
                // no blocker was destroyed, so a random blocker spreads to a neighbouring cell
                ArrayList<Point> blockers = new ArrayList<>();
                for (int col = 0; col < board.tiles.length; col++) {
                    for (int row = 0; row < board.tiles.length; row++) {
                        if (board.tiles[col][row] == 101) {
                            // Inserting at a random index from 0 to the list size shuffles the
                            // blockers with board.rng, so the one that spreads is random.
                            blockers.add(board.rng.nextInt(blockers.size() + 1), new Point(col, row));
                        }
                    }
                }
                Point cell = null;
                search:
                for (int i = 0; i < blockers.size(); i++) {
                    Point blocker = blockers.get(i);
                    for (int j = 0; j < Board.DIRECTIONS.length; j++) {
                        Point direction = Board.DIRECTIONS[j];
                        // The first blocker in shuffled order with a movable neighbour, checked in
                        // DIRECTIONS order, turns that neighbour into a blocker; at most one cell
                        // changes.
                        if (board.isMovableTile(blocker.x + direction.x, blocker.y + direction.y)) {
                            board.tiles[blocker.x + direction.x][blocker.y + direction.y] = 101;
                            cell = new Point(blocker.x + direction.x, blocker.y + direction.y);
                            break search;
                        }
                    }
                }
                // No sprite and no message if no blocker could spread.
                if (cell != null) {
                    animations.addSprite(new FixedBitmapSprite(cell.x, cell.y,
                            getTileView(board.getTile(cell.x, cell.y)),
                            columnToX(cell.x), rowToY(cell.y),
                            13.500001f
                    ));
                    sendHandlerMessage(22);
                    isDynamicTileBlocked = true;
                }
            } else {
                // One removal sprite and one handler message for each cleared blocker.
                for (int i = 0; i < clearedBlockers.size(); i++) {
                    GridCell move = clearedBlockers.get(i);
                    animations.addSprite(new TimedBitmapSprite(
                            getTileView(move.type),
                            columnToX(move.fromX), rowToY(move.fromY),
                            13.500001f
                    ));
                    sendHandlerMessage(23);
                }
            }
        }
        // refill the empty cells from the top of the grid
        List<GridCell> moves = board.getRefillMoves(true);
        // Refill tweens start at the same offset given to the removal sprites above.
        animateTileMoves(moves, 13.500001f);

        if (levelData.getGameMode().hasCoins()) {
            boolean addEffect = false;
            for (int i=0;i<moves.size();i++) {
                // Only a collectable that enters from above the grid triggers the message, not one
                // that only falls inside the grid.
                if (moves.get(i).type == 102 && moves.get(i).fromY < 0) {
                    addEffect = true;
                    break;
                }
            }
            if (addEffect) {
                sendHandlerMessage(24);
            }
        }
        // Refill tweens whose start cell equals a FixedBitmapSprite's id and layer are set not to
        // start on their own.
        if (isDynamicTileBlocked) {
            // moves into the cell of a new blocker tile must not start on their own
            for (int i = 0; i < animations.sprites.size(); i++) {
                Sprite sprite = animations.sprites.get(i);
                if (sprite instanceof FixedBitmapSprite) {
                    for (int j = 0; j < animations.sprites.size(); j++) {
                        if (animations.sprites.get(j) instanceof TweenBitmapSprite) {
                            TweenBitmapSprite m = (TweenBitmapSprite) animations.sprites.get(j);
                            if (m.fromColumn == sprite.id && m.fromRow == sprite.layer) {
                                m.autoStart = false;
                            }
                        }
                    }
                }
            }
        }
        // Counts a move exactly once per committed swap, because the last-move points are cleared
        // here and cascades find them null.
        if (lastMoveTile1 != null) {
            // Clear states
            List<Point> lastMoves = new ArrayList<>();
            lastMoves.add(lastMoveTile1);
            lastMoves.add(lastMoveTile2);
            lastMoveTile1 = null;
            lastMoveTile2 = null;
            // Now apply the move to state
            progress.movesLeft--;
            progress.moves++;
            // Inform the view about the move done
            ArrayList<Point> movedCells = new ArrayList<>(lastMoves.size());
            for (int i = 0; i < lastMoves.size(); i++) {
                Point point = lastMoves.get(i);
                movedCells.add(new Point(point.x, point.y));
            }
            Message message = Message.obtain();
            message.what = 5;
            message.obj = movedCells;
            view.handler.sendMessage(message);
        }
        // Finally resync the main UI and re-validate any rules
        sendStateUpdate(true);
    }

    /**
     * Prefers a swapped cell inside the sequence, checking lastMoveTile1 first. Otherwise it picks
     * index 2 of a 5-match or index 1 of a 4-match; any other length with no swapped cell throws.
     */
    public static Point pickMatchAnchor(List<Point> seq, Point p1, Point p2) {
        // Priority #1: User target
        if (p1 != null && Board.containsPoint(p1, seq)) {
            return p1;
        }
        if (p2 != null && Board.containsPoint(p2, seq)) {
            return p2;
        }
        if (seq.size() == 5) {
            // In center, for long chains
            return seq.get(2);
        }
        if (seq.size() == 4) {
            return seq.get(1);
        }
        throw new RuntimeException("Unhandle sequence length: " + seq.size());
    }
}
