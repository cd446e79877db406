// Stand-in for Google Sign-In (GoogleSignInClient): local sign-in without Play services.
package c.c.b.d.b.a.a;

import android.app.Activity;

import c.c.b.d.b.a.a.a.u2cd;
import c.c.b.d.d.c.u2cb;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class u2ba extends c.c.b.d.d.a.u2bc {

    /** Turns a sign-in result into its account. */
    public static final u2cb.Converter<u2bb, GoogleSignInAccount> ˇ = result -> result.ʻ;

    public u2ba(Activity activity, GoogleSignInOptions options) {
        super(activity, options);
    }

    /** The sign-in mode: 3, no Play services on the device, so silent sign-in answers locally. */
    public int ʿ() {
        return 3;
    }

    /** Forgets the stored account and options. */
    public Task<Void> signOut() {
        u2cd.ʻ(ʺ).clear();
        return Tasks.forResult((Void) null);
    }
}
