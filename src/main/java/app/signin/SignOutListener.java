/*
 * Handles completion of a sign-out Task for a GameHelper: success is logged and failure goes to
 * ApiErrorLogger, and either way the activity's signedIn flag and cached clients are cleared
 * before onSignedOut is called, so the subclass sees the same state after both outcomes.
 */
package app.signin;

import android.util.Log;

import install.referrer.ApiErrorLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignOutListener implements OnCompleteListener<Void> {

    public final GameHelper activity;

    public SignOutListener(GameHelper activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d(GameHelper.TAG, "signOut(): success");
        } else {
            ApiErrorLogger.logApiException(GameHelper.TAG, "signOut() failed!", task.getException());
        }

        activity.signedIn = false;

        activity.appStateClient = null;
        activity.leaderboardsClient = null;
        activity.playersClient = null;

        activity.onSignedOut();
    }
}
