// Stand-in for Google Play services common API (OptionalPendingResultImpl): wraps a pending result.
package c.c.b.d.d.a.a;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class u2ca<R extends Result> extends PendingResult<R> {

    private final BasePendingResult<R> wrapped;

    public u2ca(BasePendingResult<R> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void whenReady(Callback<R> callback) {
        wrapped.whenReady(callback);
    }
}
