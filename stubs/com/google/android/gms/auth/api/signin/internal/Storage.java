// Stand-in for Google Sign-In (the sign-in store): the signed-in account and its options, kept in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class Storage {

    private static final String PREFS = "sign_in_stand_in";
    private static final Storage INSTANCE = new Storage();

    /** The saved account, or null. */
    public GoogleSignInAccount account;
    /** The saved options, or null. */
    public GoogleSignInOptions options;

    private SharedPreferences prefs;

    private Storage() {
    }

    /** The store, read afresh from the app's preferences. */
    public static Storage getInstance(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.options = GoogleSignInOptions.fromJson(INSTANCE.prefs.getString("options", null));
            INSTANCE.account = GoogleSignInAccount.fromJson(INSTANCE.prefs.getString("account", null));
        }
        return INSTANCE;
    }

    public synchronized void save(GoogleSignInOptions options, GoogleSignInAccount account) {
        this.options = options;
        this.account = account;
        prefs.edit().putString("options", options.toJson()).putString("account", account.toJson()).commit();
    }

    public synchronized void clear() {
        options = null;
        account = null;
        prefs.edit().clear().commit();
    }
}
