// Stand-in for Google Play Games (leaderboard-intent request): which leaderboard to show.
package com.google.android.gms.games.internal;

public class LeaderboardIntentRequest {

    public final String leaderboardId;

    public LeaderboardIntentRequest(String leaderboardId, int timeSpan, int collection) {
        // Time span and collection are ignored.
        this.leaderboardId = leaderboardId;
    }
}
