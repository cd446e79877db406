/*
 * Checks the packed level data. Loading settings must pass its integrity check. The gzip asset
 * must hold one JSON level per line, sampled lines must parse into LevelConfig objects whose
 * fields agree with their game mode, and altered lines must be rejected with specific messages.
 * levelLines() decompresses the asset named by LevelConfigs.introLevel.key and feeds both the
 * parsing and the failure tests.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import app.match3.GameSettings;
import game.level.GameMode;
import game.level.LevelConfig;
import game.levels.LevelConfigs;

@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private List<String> levelLines() throws Exception {
        List<String> lines = new ArrayList<>();
        // Reads the whole decompressed asset into memory; each text line is one level's JSON
        // object.
        BufferedReader r = new BufferedReader(new InputStreamReader(new GZIPInputStream(ctx.getAssets().open(LevelConfigs.introLevel.key))));
        for (String line; (line = r.readLine()) != null; )
            lines.add(line);
        r.close();
        return lines;
    }

    @Test
    public void settingsPassTheLevelDataCheck() {
        GameSettings settings = new GameSettings();
        settings.loadSettings(ctx); // throws "Level data corrupt" when the CRC differs
        assertTrue(settings.settingsLoaded);
        assertTrue(settings.levelData.length > 4);
    }

    @Test
    public void levelLinesOfEachModeParse() throws Exception {
        List<String> lines = levelLines();
        // The line count must equal the configured level count, so a truncated or padded asset
        // fails here.
        assertEquals(LevelConfigs.introLevel.levelCount, lines.size());
        Class<?>[] modes = {GameMode.ScoreMode.class, GameMode.IceMode.class, GameMode.IceScoreMode.class,
                GameMode.BringDownCoinsMode.class, GameMode.RemoveObjectMode.class};
        // Modes repeat every five levels in the order of the modes array, so level n must use
        // modes[n % 5]. For example, 8059 % 5 = 4 gives RemoveObjectMode, and with 8060 levels
        // that is the last line.
        for (int n : new int[]{0, 1, 2, 3, 4, 8059}) {
            LevelConfig c = LevelConfig.fromJson(new JSONObject(lines.get(n)));
            GameMode mode = c.getGameMode();
            assertEquals("level " + n, modes[n % 5], mode.getClass());
            assertEquals(6, c.mapWidth);
            assertTrue(c.moves > 0 && c.checkHash1 > 0 && c.checkHash2 > 0);
            assertTrue(c.seedColor >= 1 && c.seedColor <= c.colorCount);
            // Each mode-specific field must be set exactly when the mode reports using it. For
            // example, a positive target score appears only for modes whose hasTarget() is true.
            assertEquals(mode.hasTarget(), c.targetScore > 0);
            assertEquals(mode.hasIce(), c.iceGrid != null);
            assertEquals(mode.hasCoins(), c.coinTarget > 0);
            assertEquals(mode.hasObjectRemoval(), c.objectsToRemove > 0);
        }
    }

    @Test
    public void badLinesFail() throws Exception {
        String score = levelLines().get(0);
        // Each case starts from a fresh copy of level 0's JSON and breaks one thing: a zero h1
        // hash, a missing target key, or an unknown mode id.
        assertFails(new JSONObject(score).put("h1", 0), "Invalid hash values");
        JSONObject noTarget = new JSONObject(score);
        noTarget.remove("target");
        assertFails(noTarget, "target");
        assertFails(new JSONObject(score).put("mode", 9), "GameMode not found: 9");
    }

    /**
     * Passes only if fromJson throws a RuntimeException whose message contains the expected text.
     * fail() throws an AssertionError, which this catch does not take, so a parse that succeeds
     * still fails the test.
     */
    private void assertFails(JSONObject json, String message) {
        try {
            LevelConfig.fromJson(json);
            fail(message);
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
