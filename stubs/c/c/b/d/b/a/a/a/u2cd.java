// Stand-in for Google Sign-In (the sign-in store): the signed-in account and its options, kept in the app's SharedPreferences.
package c.c.b.d.b.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class u2cd {

    private static final String PREFS = "sign_in_stand_in";
    private static final u2cd INSTANCE = new u2cd();

    /** The saved account, or null. */
    public GoogleSignInAccount ʻ;
    /** The saved options, or null. */
    public GoogleSignInOptions ʼ;

    private SharedPreferences prefs;

    private u2cd() {
    }

    /** The store, read afresh from the app's preferences. */
    public static u2cd ʻ(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.ʼ = GoogleSignInOptions.fromJson(INSTANCE.prefs.getString("options", null));
            INSTANCE.ʻ = GoogleSignInAccount.fromJson(INSTANCE.prefs.getString("account", null));
        }
        return INSTANCE;
    }

    public synchronized void save(GoogleSignInOptions options, GoogleSignInAccount account) {
        ʼ = options;
        ʻ = account;
        prefs.edit().putString("options", options.toJson()).putString("account", account.toJson()).commit();
    }

    public synchronized void clear() {
        ʼ = null;
        ʻ = null;
        prefs.edit().clear().commit();
    }
}
