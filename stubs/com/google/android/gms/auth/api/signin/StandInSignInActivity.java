// Stand-in for Google Sign-In (the sign-in screen): signs in a local player at once, stores the account and options, and returns them.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInHub;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

public class StandInSignInActivity extends Activity {

    /** A local account stays valid for a year; after that the player signs in again. */
    private static final long VALIDITY_SECONDS = 365L * 24 * 60 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = GoogleSignInOptions.fromJson(getIntent().getStringExtra(SignInHub.EXTRA_OPTIONS));
        if (options == null) {
            options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        }
        // Unlike Google Sign-In, no account is chosen: each sign-in makes a new random id, so
        // every fresh sign-in is a different player.
        GoogleSignInAccount account = new GoogleSignInAccount(UUID.randomUUID().toString(), "Player",
                System.currentTimeMillis() / 1000L + VALIDITY_SECONDS);
        Storage.getInstance(this).save(options, account);

        Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        setResult(RESULT_OK, result);
        finish();
    }
}
