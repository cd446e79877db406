// Stand-in for Google Play services common API (a client's pending result): set by the caller.
package c.c.b.d.d.a;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class u2c1<R extends Result> extends BasePendingResult<R> {

    public u2c1(u2bd apiClient) {
    }
}
