// Stand-in for Google Play Games (Games): the API key and the options the games clients are made with.
package c.c.b.d.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class u2be {

    public static final c.c.b.d.d.a.u2ba.u2c0<c.c.b.d.h.a.u2c8> ʺ = new c.c.b.d.d.a.u2ba.u2c0<>();

    /** Games options. */
    public static final class Options {
    }

    public static Options ʺ(GoogleSignInAccount account) {
        return new Options();
    }
}
