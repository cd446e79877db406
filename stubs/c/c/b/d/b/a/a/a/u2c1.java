// Stand-in for Google Sign-In (silent sign-in call): answers from the sign-in store.
package c.c.b.d.b.a.a.a;

import android.content.Context;

import c.c.b.d.b.a.a.u2bb;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public class u2c1 extends c.c.b.d.d.a.a.u2bd<u2bb> {

    private final Context context;

    public u2c1(c.c.b.d.d.a.u2bd apiClient, Context context, GoogleSignInOptions options) {
        super(apiClient);
        this.context = context;
    }

    @Override
    public void execute(Context ignored) {
        GoogleSignInAccount account = u2cd.ʻ(context).ʻ;
        // Status 4: sign-in required.
        ʺ(account != null ? new u2bb(account, Status.RESULT_SUCCESS) : new u2bb(null, new Status(4, null)));
    }
}
