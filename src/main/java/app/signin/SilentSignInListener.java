package app.signin;

import android.util.Log;

import install.referrer.ApiErrorLogger;

import c.c.b.d.m.u2c6;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Completion handler for the silent sign-in started in onResume.
 */
public class SilentSignInListener implements c.c.b.d.m.u2bd<GoogleSignInAccount> {

    public final GameHelper activity;

    public SilentSignInListener(GameHelper activity) {
        this.activity = activity;
    }

    @Override
    public void ʺ(u2c6<GoogleSignInAccount> task) {
        if (task.ˊ()) {
            Log.d(GameHelper.TAG, "signInSilently(): success");

            GoogleSignInAccount signedInAccount = task.ˆ();
            // Success goes through onConnected2, which resets the clients and sets signedIn.
            activity.onConnected2(signedInAccount);
        } else {
            ApiErrorLogger.logApiException(GameHelper.TAG, "signInSilently(): failure.", task.ˁ());

            // Player will need to sign in explicitly
            activity.signedIn = false;

            activity.appStateClient = null;
            activity.achievementsClient = null;
            activity.playersClient = null;

            activity.onSignedOut();
        }
    }
}
