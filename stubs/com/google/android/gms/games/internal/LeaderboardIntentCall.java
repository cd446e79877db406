// Stand-in for Google Play Games (the leaderboard-intent call): opens StandInGamesActivity with the kept best score.
package com.google.android.gms.games.internal;

import android.content.Context;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.StandInGamesActivity;

public class LeaderboardIntentCall implements RemoteCall {

    private final LeaderboardIntentRequest request;

    public LeaderboardIntentCall(LeaderboardIntentRequest request) {
        this.request = request;
    }

    @Override
    public Object run(Context context) {
        // Shows only the best score kept on this device, not a ranking.
        Long best = LeaderboardsClientImpl.bestScore(context, request.leaderboardId);
        return StandInGamesActivity.intent(context, "Leaderboard",
                best != null ? "Your best score: " + best : "No score submitted yet.");
    }
}
