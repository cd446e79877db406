/*
 * Decides at construction whether to ask for an in-app review, using the last request time stored
 * in the default shared preferences. reviewInfo is filled in later by ReviewInfoListener.
 */
package app.coins;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public class RatingPrompter {
    public static final String TAG = "\u02c9";

    public final Activity activity;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;

    /**
     * Number of earlier requests read from preferences. It is 0 when the key is absent.
     */
    public long requestCalls;
    /**
     * For example, asking 31 days ago gives true and asking 29 days ago gives false.
     */
    public boolean shouldRequest;

    public RatingPrompter(Activity activity) {
        this.activity = activity;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // -1 means the user was never asked, which makes shouldRequest true.
        final long lastTimeAsked = prefs.getLong("PREF_LAST_RATING_REQUEST", -1);
        requestCalls = prefs.getLong("PREF_RATING_REQUEST_CALLS", 0);
        final long now = System.currentTimeMillis();
        // ask again at most once every 30 days
        shouldRequest = lastTimeAsked == -1 || lastTimeAsked + 2592000000L < now;
    }

}
