// Stand-in for Google Sign-In (GoogleSignInClient): local sign-in without Play services.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient extends GoogleApi {

    /** Turns a sign-in result into its account. */
    public static final PendingResultUtil.ResultConverter<GoogleSignInResult, GoogleSignInAccount> RESULT_TO_ACCOUNT = result -> result.account;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        super(activity, options);
    }

    /** The sign-in mode: 3, no Play services on the device, so silent sign-in answers locally. */
    public int signInMode() {
        return 3;
    }

    /** Forgets the stored account and options. */
    public Task<Void> signOut() {
        // Only the local store is cleared, and the task is already complete, unlike Google
        // Sign-In, whose sign-out goes through Play services.
        Storage.getInstance(context).clear();
        return Tasks.forResult((Void) null);
    }
}
