/*
 * The level screen of this game, built on GameActivity2. It binds the views of activity_game and
 * hands the base class the shared game images, the episode map from LevelConfigs and its own sound
 * loaders. It also gives the ids of its ad views and its ad unit ids. When a level is chosen, that
 * level becomes the OK result for the screen that started this one.
 */
package com.garvorix.match3Game.activities;

import android.content.Intent;
import android.media.SoundPool;
import android.util.SparseArray;

import app.ads.GameActivity2;
import app.loader.SparseLoadTask;
import app.match3.GameComponent;
import app.match3.SoundLoadTask;
import app.support.SoundPlayer;
import game.level.LeaderboardEntry;
import game.levels.LevelConfigs;
import game.resources.GameImages;
import game.resources.SoundResourceTask;

import com.garvorix.match3Game.R;

/**
 * The game screen: one level of an episode, picked by the PARAM_EXTRA_EPISODE and
 * PARAM_EXTRA_LEVEL extras.
 */
public class GameActivity extends GameActivity2 {

    /**
     * Sound ids played per cascade step of one move: sfx_swap_match, then sfx_swap_match2 to 10.
     */
    public static int[] comboSounds = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    @Override
    public void setupViews() {
        // Each id must exist in activity_game, or its field is left null.
        setContentView(R.layout.activity_game);
        gameView = findViewById(R.id.gameView);
        topBarView = findViewById(R.id.topBarView);
        gameOverView = findViewById(R.id.gameOverView);
        gameStateView = findViewById(R.id.gameStateView);
        levelInstructionsView = findViewById(R.id.levelInstructionsView);
    }

    @Override
    public GameComponent getGameImages() {
        // The instance is created on first use and then kept in a static field, so every game
        // screen, recreated ones included, shares it.
        if (GameImages.instance == null) {
            GameImages.instance = new GameImages();
        }
        return GameImages.instance;
    }

    @Override
    public SparseArray<LeaderboardEntry> getEpisodes() {
        return LevelConfigs.levelsById;
    }

    @Override
    public SoundLoadTask createSoundPoolSoundLoader(SoundPool soundPool, SoundLoadTask.LoadCallback callback) {
        // This is the game.resources class of that name, written in full because
        // app.match3.SoundLoadTask is imported.
        return new game.resources.SoundLoadTask(this, soundPool, callback);
    }

    @Override
    public SparseLoadTask createMediaPlayerSoundLoader(SoundPlayer mediaPlayers,
            SparseLoadTask.LoadCallback callback) {
        return new SoundResourceTask(this, mediaPlayers, callback);
    }

    @Override
    public int getAdViewId() {
        return R.id.adView;
    }

    @Override
    public int getHouseAdViewId() {
        return R.id.houseAdView;
    }

    @Override
    public String getBannerAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    @Override
    public String getInterstitialAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000001";
    }

    /**
     * Called after a won level has been saved. The level goes back to the level selector as the
     * activity result.
     */
    @Override
    public void onLevelSelected(int level) {
        // The level goes under PARAM_EXTRA_LEVEL, the same key the starting intent uses for the
        // level.
        setResult(RESULT_OK, new Intent().putExtra("PARAM_EXTRA_LEVEL", level));
    }
}
