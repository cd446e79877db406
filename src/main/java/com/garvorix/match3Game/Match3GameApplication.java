/*
 * Supplies the game's episode data from the static arrays of LevelConfigs, which are returned as
 * they are on every call. It also names GameActivity as the screen that plays a level.
 */
package com.garvorix.match3Game;

import app.match3.GameApplication;
import app.ui.episode.EpisodeData;
import game.levels.LevelConfigs;

import com.garvorix.match3Game.activities.GameActivity;

/**
 * The application of this game: its episodes and its game screen.
 */
public class Match3GameApplication extends GameApplication {

    @Override
    public EpisodeData[] getLevelList() {
        return LevelConfigs.levelList;
    }

    @Override
    public EpisodeData[] createLevels() {
        return LevelConfigs.levels;
    }

    @Override
    public Class getLevelClass() {
        return GameActivity.class;
    }
}
