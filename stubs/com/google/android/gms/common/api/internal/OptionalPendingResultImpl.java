// Stand-in for Google Play services common API (OptionalPendingResultImpl): wraps a pending result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class OptionalPendingResultImpl<R extends Result> extends PendingResult<R> {

    private final BasePendingResult<R> wrapped;

    public OptionalPendingResultImpl(BasePendingResult<R> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void whenReady(Callback<R> callback) {
        wrapped.whenReady(callback);
    }
}
