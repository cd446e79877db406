/*
 * Holds a square grid of integer tile codes built from a LevelConfig, plus an optional ice layer,
 * and supplies the rules that read and refill it. The constructor fills playable cells from rng,
 * stamps blocking cells, then rerolls cells until no run of three remains. Match detection runs
 * through static helpers (findMatches, findLineMatch, countRun, trySwap) on a normalized copy from
 * copyPlayableTiles, so the 50 to 99 variants match their plain colour. fillColumns drops and
 * spawns tiles after clears and reports each move as a GridCell. The constructor, randomTileType
 * and fillColumns draw from rng, whose position toJson saves, so the order of those calls decides
 * the board.
 */
package app.game.play;

import android.graphics.Point;
import android.util.SparseIntArray;

import app.match3.GameSettings;
import app.match3.IntMatrixJson;
import app.rate.SeededByteRandom;
import app.support.MatrixUtils;
import game.level.LevelConfig;
import game.sprite.GridCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Board {

    /**
     * The four unit steps along the axes: +x, +y, -y, -x, in that order.
     */
    public static Point DIRECTIONS[] = {
            new Point(1, 0),
            new Point(0, 1),
            new Point(0, -1),
            new Point(-1, 0)
    };
    public LevelConfig levelInit;
    /**
     * Tile codes indexed [x][y] on a mapWidth by mapWidth square: 0 is an empty cell, 1 to
     * colorCount come from randomTileType, 101 is written for blocking cells, and 102 is counted
     * by countSpecialTiles and placed by fillColumns.
     */
    public int[][] tiles;
    /**
     * Same indexing as tiles, or null when the level's game mode has no ice, in which case
     * countIce returns 0.
     */
    public int[][] ice;
    public SeededByteRandom rng;

    /**
     * Throws RuntimeException if 101 reroll passes still leave a run of three.
     */
    public Board(LevelConfig config, int seed) {
        rng = new SeededByteRandom(GameSettings.getInstance().levelData, seed, config.checkHash2);
        levelInit = config;

        tiles = new int[config.mapWidth][config.mapWidth];
        for (int i = 0; i < config.mapWidth; i++) {
            for (int j = 0; j < config.mapWidth; j++) {
                // Cells outside mapGrid stay 0, so countRun never lets them match and fillColumns
                // never refills them.
                if (config.mapGrid[i][j] != 0) {
                    tiles[i][j] = randomTileType();
                }
            }
        }

        // add the blocking tiles
        int blocking = config.blockingGrid == null ? 0 : MatrixUtils.countMismatches(config.blockingGrid, 0);
        if (blocking > 0) {
            for (int i = 0; i < config.mapWidth; i++) {
                for (int j = 0; j < config.mapWidth; j++) {
                    if (config.blockingGrid[i][j] != 0) {
                        // This overwrites any colour drawn above; a blocking cell that is also in
                        // mapGrid has already consumed a draw from rng.
                        tiles[i][j] = 101;
                    }
                }
            }
        }

        if (config.getGameMode().hasIce()) {
            ice = new int[config.mapWidth][config.mapWidth];

            int[][] iceGrid = config.iceGrid;
            for (int i = 0; i < config.mapWidth; i++) {
                for (int j = 0; j < config.mapWidth; j++) {
                    // Copied value by value into a fresh array, so later ice changes on the board
                    // leave config.iceGrid as it was.
                    ice[i][j] = iceGrid[i][j];
                }
            }

        } else {
            ice = null;
        }

        // Matching runs on the normalized copy, and matchMap is updated alongside tiles so later
        // checks in the same pass see each reroll.
        int[][] matchMap = copyPlayableTiles();

        // Passes run for tries 0 through 100; a pass with no reroll ends the constructor, and the
        // repeat is needed because a reroll can create a new run or draw the same colour again.
        for (int tries = 0; tries <= 100; tries++) {
            boolean appliedChanges = false;

            for (int i = 0; i < tiles.length; i++) {
                for (int j = 0; j < tiles.length; j++) {
                    List<List<Point>> matches = findMatches(matchMap.length, matchMap, i, j);
                    if (matches != null) {
                        // Rerolls the third point of the first run found, horizontal before
                        // vertical; for a horizontal run at x = 2, 3, 4 in row y, that is (4, y).
                        Point center = matches.get(0).get(2);
                        tiles[center.x][center.y] = randomTileType();
                        matchMap[center.x][center.y] = normalizeTile(getTile(center.x, center.y));
                        appliedChanges = true;
                    }
                }
            }

            if (!appliedChanges) {
                return;
            }
        }
        throw new RuntimeException("Too many retries");
    }

    /**
     * Writes rng.position under seed, then tiles, ice (possibly null) and the level config; a
     * JSONException is rethrown unchecked.
     */
    private void fillJson(JSONObject json) {
        try {
            json.put("seed", (long) rng.position);
            IntMatrixJson.putIntMatrix(json, tiles, "mMapObjects");
            IntMatrixJson.putIntMatrix(json, ice, "mMapIce");
            json.put("mLevelInitData", levelInit.toJson());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces ice and tiles from json, then checks that each is mapWidth square against the
     * board's own levelInit; a null matrix passes the check. rng and levelInit are not read from
     * json, so the board must already be built for the same level.
     */
    public static void restoreFromJson(Board board, JSONObject json) throws JSONException {

        board.ice = IntMatrixJson.getIntMatrix(json, "mMapIce");

        int[][] mapObjects = IntMatrixJson.getIntMatrix(json, "mMapObjects");
        board.tiles = mapObjects;

        if (board.ice != null
                && (!((board.ice.length == board.levelInit.mapWidth)
                && (board.ice[0].length == board.levelInit.mapWidth)))) {
            throw new RuntimeException("mMapIce.length != levelInitConf.getMapSize()");
        }

        if (mapObjects != null &&
                (!((mapObjects.length == board.levelInit.mapWidth)
                        && (mapObjects[0].length == board.levelInit.mapWidth)))) {
            throw new RuntimeException("mMapObjects.length != levelInitConf.getMapSize()");
        }
    }

    /**
     * Adds 1 to the result of rng.nextInt(colorCount), so a draw of 0 becomes colour 1.
     */
    public final int randomTileType() {
        return rng.nextInt(levelInit.colorCount) + 1;
    }

    public final int countSpecialTiles() {
        int count = 0;
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                if (tiles[i][j] == 102) {
                    count++;
                }
            }
        }
        return count;
    }

    public int countIce() {
        return ice != null ? MatrixUtils.countMismatches(ice, 0) : 0;
    }

    public int getTile(int x, int y) {
        return tiles[x][y];
    }

    public int getTileAt(Point point) {
        return getTile(point.x, point.y);
    }

    /**
     * Cells that are not matchable become 0, and the 50 to 99 variants become their plain colour
     * (53 becomes 4), so they line up with ordinary tiles in countRun. The code 102 is kept as is,
     * so it only lines up with other 102 cells.
     */
    public final int[][] copyPlayableTiles() {
        int[][] copy = new int[tiles.length][tiles.length];

        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles.length; j++) {
                if (isMatchable(i, j)) {
                    copy[i][j] = normalizeTile(getTile(i, j));
                } else {
                    copy[i][j] = 0;
                }
            }
        }
        return copy;
    }

    /**
     * Tries each cell against its left neighbour, then its neighbour at y-1. randomStart shifts
     * the scan with wraparound, drawing from the wall clock so rng is not advanced. With length 8
     * and an offsetX of 5, ivalue 3 gives x=0.
     */
    public SwapMove findPossibleSwap(boolean randomStart) {
        int[][] matchBoard = copyPlayableTiles();
        int offsetX = 0;
        int offsetY = 0;
        if (randomStart) {
            Random rand = new Random(System.currentTimeMillis());
            offsetX = rand.nextInt(tiles.length);
            offsetY = rand.nextInt(tiles.length);
        }
        for (int ivalue = 0; ivalue < tiles.length; ivalue++) {
            for (int jvalue = 0; jvalue < tiles.length; jvalue++) {
                int x = (ivalue + offsetX) % tiles.length;
                int y = (jvalue + offsetY) % tiles.length;
                // trySwap swaps, tests and swaps back, so the one matchBoard copy serves every
                // call; the first cell in scan order that yields a move wins, and null means no
                // single swap anywhere makes a run.
                SwapMove move = trySwap(matchBoard.length, matchBoard, x, y, true);
                if (move == null) {
                    move = trySwap(tiles.length, matchBoard, x, y, false);
                }
                if (move != null) {
                    return move;
                }
            }
        }
        return null;
    }

    /**
     * Out-of-range cells count as not empty.
     */
    public boolean isEmptyCell(int x, int y) {
        if (inBounds(x, y)) {
            return tiles[x][y] == 0;
        }
        return false;
    }

    public boolean inBounds(int i, int j) {
        // Both indices are checked against tiles.length, because the grid is square.
        return i >= 0 && j >= 0 && i < tiles.length && j < tiles.length;
    }

    /**
     * 102 is matchable though not movable; 0 and 101 are neither.
     */
    public boolean isMatchable(int x, int y) {
        if (inBounds(x, y)) {
            if (tiles[x][y] == 102) {
                return true;
            }
            return isMovableTile(x, y);
        }
        return false;
    }

    public boolean isMovableTile(int x, int y) {
        if (inBounds(x, y)) {
            return isNormalTile(tiles[x][y]);
        }
        return false;
    }

    public void setTile(int x, int y, int tile) {
        tiles[x][y] = tile;
    }

    /**
     * Returns null when neither axis has a run of three through (x, y); otherwise the horizontal
     * run, if any, comes first, then the vertical one. The field is only read.
     */
    public static List<List<Point>> findMatches(int mapWidth, int[][] field, int x, int y) {
        List<List<Point>> matches = null;

        List<Point> match = findLineMatch(mapWidth, field, x, y, true, false);
        if (match != null) {
            if (matches == null) {
                matches = new ArrayList<List<Point>>();
            }
            matches.add(match);
        }
        match = findLineMatch(mapWidth, field, x, y, false, false);
        if (match != null) {
            if (matches == null) {
                matches = new ArrayList<List<Point>>();
            }
            matches.add(match);
        }
        return matches;

    }

    /**
     * Counts equal tiles forward and backward from (x, y) along one axis and returns the whole run
     * from its lowest cell when it holds three or more. With hasToCoverCenter set, any equal tile
     * behind the cell yields null, so a run is reported only from its first cell.
     */
    public static List<Point> findLineMatch(
            int mapWidth, int[][] field, int x, int y, boolean horizontal, boolean hasToCoverCenter) {
        int dx = 0;
        int dy = 0;
        if (horizontal) {
            dx = 1;
        } else {
            dy = 1;
        }

        int hits1 = countRun(mapWidth, field, x, y, dx, dy);
        int hits2 = countRun(mapWidth, field, x, y, -dx, -dy);

        if (hasToCoverCenter && hits2 > 0) {
            return null;
        }

        // Example: values 5, 5, 5, 2 along x with the call at x = 1 give hits1 = 1, hits2 = 1 and
        // hits = 3, and the points x = 0 to 2 are returned.
        int hits = hits1 + hits2 + 1;
        if (hits >= 3) {
            ArrayList<Point> match = new ArrayList<Point>();
            int fromX = x - hits2 * dx;
            int fromY = y - hits2 * dy;
            // On the fixed axis the step is 0, so that half of the bound holds on every step and
            // only the moving axis ends the loop.
            for (int curX = fromX, curY = fromY;
                 curX <= x + dx * hits1 && curY <= y + dy * hits1;
                 curX += dx, curY += dy) {
                match.add(new Point(curX, curY));
            }
            return match;
        }
        return null;
    }

    /**
     * Counts the cells after (x, y) in step (dx, dy) that equal its tile, stopping at the edge or
     * at the first difference. The start cell is not counted, and an empty start returns 0 so
     * empty cells never form runs.
     */
    public static int countRun(int mapWidth, int[][] field, int x, int y, int dx, int dy) {
        int tile = field[x][y];
        if (tile == 0) {
            return 0;
        }
        int hits = 0;
        while (true) {
            x += dx;
            y += dy;
            if (x >= mapWidth || x < 0 || y >= mapWidth || y < 0) {
                return hits;
            }
            if (field[x][y] == tile) {
                hits++;
            } else {
                return hits;
            }
        }
    }

    /**
     * Compares coordinates, so an equal Point from another list is found.
     */
    public static boolean containsPoint(Point point, List<Point> match) {
        for (int i = 0; i < match.size(); i++) {
            Point curPoint = match.get(i);
            if (curPoint.x == point.x && curPoint.y == point.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests swapping (x, y) with its neighbour one step lower on the chosen axis. Returns null if
     * that neighbour is off the low edge or if either cell is 0 in field. The caller must keep (x,
     * y) itself in range.
     */
    public static SwapMove trySwap(int mapWidth, int[][] field, int x, int y, boolean horizontal) {
        int dx = 1;
        int dy = 0;
        if (!horizontal) {
            dx = 0;
            dy = 1;
        }
        if (x - dx < 0 || y - dy < 0) {
            return null;
        }
        if (field[x][y] == 0) {
            return null;
        }
        if (field[x - dx][y - dy] == 0) {
            return null;
        }

        int tile1 = field[x][y];
        int tile2 = field[x - dx][y - dy];
        // The swap is undone below before returning, so field is unchanged whatever the outcome.
        field[x][y] = tile2;
        field[x - dx][y - dy] = tile1;

        List<List<Point>> matched1 = findMatches(mapWidth, field, x, y);
        List<List<Point>> matched2 = findMatches(mapWidth, field, x - dx, y - dy);

        SwapMove move = null;
        // Runs through either cell are merged into one list, those through (x, y) first; from is
        // the neighbour and to is (x, y).
        if (matched1 != null || matched2 != null) {
            if (matched1 == null) {
                matched1 = matched2;
            } else {
                if (matched2 != null) {
                    matched1.addAll(matched2);
                }
            }
            move = new SwapMove(new Point(x - dx, y - dy), new Point(x, y), matched1);
        }

        field[x][y] = tile1;
        field[x - dx][y - dy] = tile2;

        return move;
    }

    // tiles 50..99 map back to the plain colours 1..50
    public int normalizeTile(int type) {
        if (type >= 50 && type <= 99) {
            type = type - 50 + 1;
        }
        return type;
    }

    /**
     * Every code except 0, 101 and 102 counts, including the 50 to 99 variants.
     */
    public boolean isNormalTile(int type) {
        return type != 0 && type != 101 && type != 102;
    }

    /**
     * Reads raw tiles rather than the normalized copy, so it sees the 50 to 99 variants that
     * copyPlayableTiles folds into plain colours.
     */
    public boolean hasSpecialTile(List<Point> lineMatch) {
        for (int i = 0; i < lineMatch.size(); i++) {
            Point point = lineMatch.get(i);

            int tile = getTileAt(point);
            if (tile >= 50 && tile <= 99) {
                return true;
            }
        }
        return false;
    }

    public List getRefillMoves(boolean noSpecialWithoutLevelTile) {
        // A 102 is requested only when the flag is set, the game mode has coins and fewer than two
        // 102 tiles are on the board. Existing tiles drop, and new ones come from randomTileType.
        boolean allowNewSpecial = noSpecialWithoutLevelTile && levelInit.getGameMode().hasCoins();
        return fillColumns(true, null, allowNewSpecial && countSpecialTiles() < 2);
    }

    /**
     * Columns start at a random index and wrap. Each column fills from the highest j down to 0. An
     * empty playable cell takes the nearest tile at a smaller j when dropExisting is set, otherwise
     * a new tile. Each move is GridCell(type, column, fromRow, column, toRow).
     */
    public final List fillColumns(boolean dropExisting, SparseIntArray tilePool, boolean needSpecial) {
        ArrayList moves = new ArrayList();

        int[][] field = levelInit.mapGrid;

        // This draw happens even when no cell is empty, so each call advances rng.
        int startingI = rng.nextInt(levelInit.mapWidth);

        for (int iterator = 0; iterator < levelInit.mapWidth; iterator++) {
            int ivalue = (iterator + startingI) % levelInit.mapWidth;
            // c counts the new tiles in this column. New tile k (counting from 0) is given start
            // row -(k + 1), stacked above row 0, so two spawns in column 3 report rows -1 and -2.
            int c = 0;
            for (int j = levelInit.mapWidth - 1; j >= 0; j--) {
                if (tiles[ivalue][j] != 0 || field[ivalue][j] == 0) {
                    continue;
                }

                int oldpos = -1;
                if (dropExisting) {
                    for (int jvalue = j - 1; jvalue >= 0; jvalue--) {
                        if (tiles[ivalue][jvalue] != 0 && field[ivalue][j] != 0) {
                            oldpos = jvalue;
                            break;
                        }
                    }
                }
                int type;
                if (oldpos == -1) {
                    // needSpecial is declared outside the column loop, so the first spawned tile
                    // in any column consumes it, and at most one 102 is added per call.
                    if (needSpecial) {
                        type = 102;
                        needSpecial = false;
                    } else {
                        if (tilePool == null) {
                            type = randomTileType();
                        } else {
                            int t = rng.nextInt(tilePool.size());
                            type = tilePool.valueAt(t);
                            // Each entry of tilePool is used only once.
                            tilePool.removeAt(t);
                        }
                    }
                    oldpos = -(c + 1);
                    c++;
                } else {
                    type = tiles[ivalue][oldpos];
                    // The emptied slot lies at a smaller j, so the downward scan reaches it later
                    // in the same column and fills it in turn.
                    tiles[ivalue][oldpos] = 0;
                }

                tiles[ivalue][j] = type;
                moves.add(new GridCell(type, ivalue, oldpos, ivalue, j));
            }
        }
        return moves;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }
}
