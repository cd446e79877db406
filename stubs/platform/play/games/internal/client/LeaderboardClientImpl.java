// Stand-in for Google Play Games (LeaderboardsClientImpl, named form): keeps each leaderboard's best score in SharedPreferences.
package platform.play.games.internal.client;

import android.content.Context;
import android.content.SharedPreferences;

import platform.play.games.api.LeaderboardClient;

public class LeaderboardClientImpl extends c.c.b.d.d.a.u2bc implements LeaderboardClient {

    private static final String PREFS = "com.google.android.gms.games.leaderboards";

    public LeaderboardClientImpl(Context context, Object options) {
        super(context, options);
    }

    /** Keeps the score if it beats the best one kept for its leaderboard. */
    public void submitScore(ScoreSubmission submission) {
        SharedPreferences prefs = ʺ.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (LeaderboardClientImpl.class) {
            if (!prefs.contains(submission.leaderboardId) || prefs.getLong(submission.leaderboardId, 0) < submission.score) {
                prefs.edit().putLong(submission.leaderboardId, submission.score).apply();
            }
        }
    }

    /** The best score kept for a leaderboard, or null. */
    public static Long bestScore(Context context, String leaderboardId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.contains(leaderboardId) ? prefs.getLong(leaderboardId, 0) : null;
    }
}
