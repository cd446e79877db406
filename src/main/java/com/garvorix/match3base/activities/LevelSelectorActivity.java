/*
 * Level list for one episode that takes its episode data and level activity class from the
 * application object and uses this app's selector layout.
 */
package com.garvorix.match3base.activities;

import app.ui.episode.EpisodeData;
import app.match3.GameApplication;

import com.garvorix.match3Game.R;

public class LevelSelectorActivity extends app.ui.episode.LevelSelectorActivity {
    @Override
    public boolean isAllLevelsUnlocked() {
        // Always false, so levels are never reported here as all unlocked.
        return false;
    }

    @Override
    public EpisodeData getEpisodeData(int episodeId) {
        // episodeId is passed straight to get on the application's level collection, with no check
        // here.
        return ((GameApplication) getApplication()).getLevels().get(episodeId);
    }

    @Override
    public Class<?> getLevelActivityClass() {
        return ((GameApplication) getApplication()).getLevelClass();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_selector;
    }
}
