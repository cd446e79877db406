/*
 * Describes one level: its board, mode, move budget, goals and per-mode grids, converted to and
 * from JSON. fromJson reads the base fields first, then resolves the game mode from modeId. It
 * then reads only the goal fields and grids that mode enables. toJson writes through the same mode
 * flags, so a round trip keeps just the data the mode uses. Both hash values must be positive, and
 * the first also picks the seed color.
 */
package game.level;

import app.match3.IntMatrixJson;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelConfig {

    public int mapNumber = -1;
    public int mapWidth = 0;
    public int[][] mapGrid = null;
    public int modeId = 0;
    /**
     * Cache for getGameMode. fromJson leaves it null, and it is filled on the first lookup.
     */
    public GameMode gameMode = null;
    public int moves = 0;
    public int targetScore = 0;
    public int colorCount = 0;
    public int seedColor;
    public int checkHash1;
    public int checkHash2;
    public boolean isTutorial;
    public int coinTarget = 0;
    public int objectsToRemove = 0;
    public int[][] coinGrid;
    public int[][] iceGrid;
    public int[][] blockingGrid;

    public int twoStarMoves;
    public int threeStarMoves;

    public GameMode getGameMode() {
        if (gameMode == null) {
            // The default modeId of 0, or any id not registered in GameMode.MODES, makes this
            // throw.
            gameMode = GameMode.MODES.get(modeId, null);
            if (gameMode == null) {
                throw new RuntimeException("GameMode not found: " + modeId);
            }
        }
        return gameMode;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("map-num", mapNumber);
            IntMatrixJson.putIntMatrix(json, mapGrid, "map");
            json.put("mode", modeId);
            json.put("moves", moves);
            json.put("numOfColors", colorCount);
            json.put("stars2", twoStarMoves);
            json.put("stars3", threeStarMoves);
            // Each optional key is written only when the mode enables it, matching the reads in
            // fromJson.
            if (getGameMode().hasTarget()) {
                json.put("target", targetScore);
            }
            if (getGameMode().hasIce()) {
                IntMatrixJson.putIntMatrix(json, iceGrid, "ice");
            }
            if (getGameMode().hasCoins()) {
                json.put("numOfCoins", coinTarget);
                IntMatrixJson.putIntMatrix(json, coinGrid, "coins");
            }
            if (getGameMode().hasObjectRemoval()) {
                json.put("numOfObjectsToRemove", objectsToRemove);
            }
            boolean hasBlockingElements = false;

            //Don't write blocking grid if all elements are zero
            if (blockingGrid != null) {
                // One non-zero cell anywhere sets the flag. A null or all-zero grid leaves the
                // "blocking" key out of the output.
                for (int i = 0; i < blockingGrid.length; i++) {
                    for (int j = 0; j < blockingGrid[i].length; j++) {
                        if (blockingGrid[i][j] != 0) {
                            hasBlockingElements = true;
                            break; // inner for j
                        }
                    }
                }
            }
            if (hasBlockingElements) {
                IntMatrixJson.putIntMatrix(json, blockingGrid, "blocking");
            }
            json.put("h1", checkHash1);
            json.put("h2", checkHash2);
            if (isTutorial) {
                json.put("tutorial", 1);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return json;
    }

    public static LevelConfig fromJson(JSONObject json) {
        LevelConfig config = new LevelConfig();

        try {
            config.mapNumber = json.getInt("map-num");
            config.mapGrid = IntMatrixJson.getIntMatrix(json, "map");
            // Width comes from the first row, so the map must have at least one row.
            config.mapWidth = config.mapGrid[0].length;
            config.modeId = json.getInt("mode");
            config.moves = json.getInt("moves");
            config.colorCount = json.getInt("numOfColors");
            if (json.has("stars2")) {
                config.twoStarMoves = json.getInt("stars2");
            } else {
                // When a star threshold is absent it is derived from moves, and the cast
                // truncates. For example, 20 moves give 15 and 10, while 15 moves give 11 (from
                // 11.25) and 7 (from 7.5).
                config.twoStarMoves = (int) (config.moves * 0.75f);
            }
            if (json.has("stars3")) {
                config.threeStarMoves = json.getInt("stars3");
            } else {
                config.threeStarMoves = (int) (config.moves * 0.5f);
            }
            // getGameMode needs modeId set above, and it throws for an unregistered mode.
            if (config.getGameMode().hasTarget()) {
                config.targetScore = json.getInt("target");
            }

            if (config.getGameMode().hasIce()) {
                config.iceGrid = IntMatrixJson.getIntMatrix(json, "ice");
            } else {
                config.iceGrid = null;
            }

            if (config.getGameMode().hasCoins()) {
                config.coinGrid = IntMatrixJson.getIntMatrix(json, "coins");
                config.coinTarget = json.getInt("numOfCoins");
            } else {
                config.coinGrid = null;
            }

            if (config.getGameMode().hasObjectRemoval()) {
                config.objectsToRemove = json.getInt("numOfObjectsToRemove");
            }

            // Read regardless of mode, whereas toJson writes this key only when some cell is
            // non-zero.
            config.blockingGrid = IntMatrixJson.getIntMatrix(json, "blocking");

            config.checkHash1 = json.getInt("h1");
            config.checkHash2 = json.getInt("h2");

            int h1 = config.checkHash1;
            int h2 = config.checkHash2;

            // Rejects zero or negative hashes before h1 is used for the seed color.
            if (h1 <= 0 || h2 <= 0) {
                throw new RuntimeException("Invalid hash values");
            }

            // The result lies in 1..colorCount. For example, h1 17 with 5 colors gives 17 % 5 = 2,
            // so seedColor is 3. A colorCount of 0 throws ArithmeticException here.
            config.seedColor = Math.abs(h1 % config.colorCount) + 1;

            // Any value other than 1, or an absent key, means not a tutorial.
            config.isTutorial = json.has("tutorial") && json.getInt("tutorial") == 1;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return config;
    }

}
