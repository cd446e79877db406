// Stand-in for Google Sign-In (sign-in intents and logging): the intent opens StandInSignInActivity.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

public final class SignInHub {

    public static final String EXTRA_OPTIONS = "options";

    public static final Logger LOGGER = new Logger();

    public static final class Logger {
        public void log(String message) {
            Log.d("SignInStandIn", message);
        }
    }

    /** The explicit sign-in intent for these options. */
    public static Intent signInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent(context, StandInSignInActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options.toJson());
        return intent;
    }
}
