// Stand-in for Google Sign-In (silent sign-in call): answers from the sign-in store.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;

public class SilentSignInCall extends ApiMethodImpl<GoogleSignInResult> {

    private final Context context;

    public SilentSignInCall(GoogleApiClient apiClient, Context context, GoogleSignInOptions options) {
        super(apiClient);
        this.context = context;
    }

    @Override
    public void execute(Context ignored) {
        // The options are ignored and the expiry is not checked, so any stored account succeeds,
        // unlike Google Sign-In, which refreshes an expired account.
        GoogleSignInAccount account = Storage.getInstance(context).account;
        setResult(account != null ? new GoogleSignInResult(account, Status.RESULT_SUCCESS) : new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED, null)));
    }
}
