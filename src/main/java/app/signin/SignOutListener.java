package app.signin;

import android.util.Log;

import install.referrer.ApiErrorLogger;

import c.c.b.d.m.u2c6;

/**
 * Completion handler for sign-out that runs on both success and failure.
 */
public class SignOutListener implements c.c.b.d.m.u2bd<Void> {

    public final GameHelper activity;

    public SignOutListener(GameHelper activity) {
        this.activity = activity;
    }

    @Override
    public void ʺ(u2c6<Void> task) {
        // Failure is only logged. Local state is cleared either way.
        if (task.ˊ()) {
            Log.d(GameHelper.TAG, "signOut(): success");
        } else {
            ApiErrorLogger.logApiException(GameHelper.TAG, "signOut() failed!", task.ˁ());
        }

        activity.signedIn = false;

        activity.appStateClient = null;
        activity.achievementsClient = null;
        activity.playersClient = null;

        activity.onSignedOut();
    }
}
