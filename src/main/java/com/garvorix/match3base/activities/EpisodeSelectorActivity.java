/*
 * Episode list screen that fills the inherited selector from the application object and opens
 * LevelSelectorActivity for a chosen episode.
 */
package com.garvorix.match3base.activities;

import app.ui.episode.EpisodeData;
import app.match3.GameApplication;
import app.match3.GameSettings;

public class EpisodeSelectorActivity extends app.ui.episode.EpisodeSelectorActivity {
    @Override
    public EpisodeData[] getEpisodes() {
        GameSettings settings = GameSettings.getInstance();

        // Settings are reloaded on every call. When settingsLoaded is then true, the levels are
        // built afresh with createLevels; otherwise the application's existing level list is
        // returned.
        settings.loadSettings(this);

        if (settings.settingsLoaded)
            return ((GameApplication) getApplication()).createLevels();
        else
            return ((GameApplication) getApplication()).getLevelList();
    }

    @Override
    public Class<?> getGameActivityClass() {
        return LevelSelectorActivity.class;
    }
}
