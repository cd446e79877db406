/*
 * Defines the level entries as static LeaderboardEntry values and indexes them by id when the
 * class loads. Only introLevel is listed.
 */
package game.levels;

import android.util.SparseArray;

import game.level.LeaderboardEntry;

import com.garvorix.match3Game.R;

public class LevelConfigs {


    public static LeaderboardEntry introLevel = new LeaderboardEntry(
            100, "levels", 8060,
            R.string.episode_difficulty_introduction, "introduction", R.string.leaderboard_stars,
            new String[]{"defaults_episode_intro_stars_1", "defaults_episode_intro_stars_2", "defaults_episode_intro_stars_3"}
    );


    public static LeaderboardEntry[] levels = {
            introLevel
    };

    public static LeaderboardEntry[] levelList;
    public static SparseArray<LeaderboardEntry> levelsById;


    static {
        // levelsById is filled from levelList, not from levels, so an entry must be in levelList
        // to be found by id; SparseArray.put lets a later duplicate id replace an earlier one.
        int i;
        levelList = new LeaderboardEntry[]{introLevel};

        levelsById = new SparseArray<LeaderboardEntry>();


        for (i = 0; i < levelList.length; i++) {
            levelsById.put(levelList[i].id, levelList[i]);
        }

    }
}
