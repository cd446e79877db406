// Stand-in for Google Play Games (LeaderboardsClientImpl): keeps each leaderboard's best score in SharedPreferences.
package com.google.android.gms.games.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.LeaderboardsClient;

public class LeaderboardsClientImpl extends GoogleApi implements LeaderboardsClient {

    private static final String PREFS = "com.google.android.gms.games.leaderboards";

    public LeaderboardsClientImpl(Context context, Object options) {
        super(context, options);
    }

    /** Keeps the score if it beats the best one kept for its leaderboard. */
    public void submitScore(ScoreSubmission submission) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (LeaderboardsClientImpl.class) {
            // Scores are kept only on this device and the higher one wins, unlike Play Games,
            // where a lower-is-better leaderboard keeps the lower score.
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
