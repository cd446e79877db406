package game.level;

import app.ui.episode.EpisodeData;

public class LeaderboardEntry extends EpisodeData {

    public int leaderboardResId;
    public String[] descriptions;

    /**
     * 0 means no leaderboard. This throws instead of returning 0, so check leaderboardResId first.
     */
    public int getLeaderboardResId() {
        boolean hasResId = leaderboardResId != 0;
        if (!hasResId) {
            throw new RuntimeException("Trying to get leaderboard res id - but there is no leaderboard");
        }
        return leaderboardResId;
    }

    public LeaderboardEntry(int id, String name, int nrOfLevels, int badgeApproxSize, String badge, int leaderboardResId, String[] descriptions) {
        super(id, name, nrOfLevels, badgeApproxSize, badge);
        this.leaderboardResId = leaderboardResId;
        this.descriptions = descriptions;
    }
}
