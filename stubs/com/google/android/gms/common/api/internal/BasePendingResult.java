// Stand-in for Google Play services common API (BasePendingResult): holds a result once set and calls back its waiters.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {

    private final List<Callback<R>> callbacks = new ArrayList<>();
    private R result;

    public void setResult(R value) {
        List<Callback<R>> toCall;
        synchronized (this) {
            if (result != null) {
                throw new IllegalStateException("Result already set");
            }
            result = value;
            toCall = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Callback<R> c : toCall) {
            c.onResult(value);
        }
    }

    @Override
    public void whenReady(Callback<R> callback) {
        R ready;
        synchronized (this) {
            ready = result;
            if (ready == null) {
                callbacks.add(callback);
                return;
            }
        }
        callback.onResult(ready);
    }
}
