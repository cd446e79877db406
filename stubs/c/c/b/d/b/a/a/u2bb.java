// Stand-in for Google Sign-In (GoogleSignInResult): the account, if any, and the status.
package c.c.b.d.b.a.a;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class u2bb implements Result {

    public final Status ʺ;
    public final GoogleSignInAccount ʻ;

    public u2bb(GoogleSignInAccount account, Status status) {
        ʻ = account;
        ʺ = status;
    }

    @Override
    public Status getStatus() {
        return ʺ;
    }
}
