/*
 * Receives the outcome of the silent sign-in started in GameHelper.onResume. A successful Task
 * hands its account to onConnected; a failed one is logged through ApiErrorLogger and resets the
 * activity the same way SignOutListener does, leaving the player to use the explicit sign-in flow.
 */
package app.signin;

import android.util.Log;

import install.referrer.ApiErrorLogger;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SilentSignInListener implements OnCompleteListener<GoogleSignInAccount> {

    public final GameHelper activity;

    public SilentSignInListener(GameHelper activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            Log.d(GameHelper.TAG, "signInSilently(): success");

            // The result is read only on the success branch, where getResult returns the signed-in
            // account without throwing.
            GoogleSignInAccount signedInAccount = task.getResult();
            // Success goes through onConnected, which resets the clients and sets signedIn.
            activity.onConnected(signedInAccount);
        } else {
            ApiErrorLogger.logApiException(GameHelper.TAG, "signInSilently(): failure.", task.getException());

            // Player will need to sign in explicitly
            activity.signedIn = false;

            activity.appStateClient = null;
            activity.leaderboardsClient = null;
            activity.playersClient = null;

            activity.onSignedOut();
        }
    }
}
