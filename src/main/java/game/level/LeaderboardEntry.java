/*
 * Episode data that also carries a leaderboard resource id and an array of override keys, both
 * supplied through the constructor alongside the episode fields.
 */
package game.level;

import app.ui.episode.EpisodeData;

public class LeaderboardEntry extends EpisodeData {

    public int leaderboardResId;
    public String[] overrideKeys;

    public int getLeaderboardResId() {
        // Zero marks an entry without a leaderboard, and this getter throws instead of returning
        // it.
        if (leaderboardResId == 0) {
            throw new RuntimeException("Trying to get leaderboard res id - but there is no leaderboard");
        }
        return leaderboardResId;
    }

    public LeaderboardEntry(int id, String key, int levelCount, int nameResId, String levelsResFolder, int leaderboardResId, String[] overrideKeys) {
        super(id, key, levelCount, nameResId, levelsResFolder);
        this.leaderboardResId = leaderboardResId;
        this.overrideKeys = overrideKeys;
    }
}
