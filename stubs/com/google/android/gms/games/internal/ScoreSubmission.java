// Stand-in for Google Play Games (a score submitted to a leaderboard): leaderboard id and score.
package com.google.android.gms.games.internal;

public final class ScoreSubmission {

    public final String leaderboardId;
    public final long score;

    public ScoreSubmission(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }
}
