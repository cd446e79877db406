// Stand-in for Google Play services common API (ApiException): a failed call's status as an exception.
package c.c.b.d.d.a;

import com.google.android.gms.common.api.Status;

public class u2bb extends Exception {

    public u2bb(Status status) {
        super(status.message);
    }
}
