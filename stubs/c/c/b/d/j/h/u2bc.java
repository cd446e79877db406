// Stand-in for Google Play Games (the leaderboard-intent call): opens StandInGamesActivity with the kept best score.
package c.c.b.d.j.h;

import android.content.Context;

import com.google.android.gms.games.StandInGamesActivity;

import platform.play.games.internal.client.LeaderboardClientImpl;

public class u2bc implements c.c.b.d.d.a.a.u2cb {

    private final u2c0 request;

    public u2bc(u2c0 request) {
        this.request = request;
    }

    @Override
    public Object run(Context context) {
        Long best = LeaderboardClientImpl.bestScore(context, request.leaderboardId);
        return StandInGamesActivity.intent(context, "Leaderboard",
                best != null ? "Your best score: " + best : "No score submitted yet.");
    }
}
