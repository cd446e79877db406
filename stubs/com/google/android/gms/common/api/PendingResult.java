// Stand-in for Google Play services common API (PendingResult): a result that arrives later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public interface Callback<R> {
        void onResult(R result);
    }

    /** Calls back with the result once it is set (at once if it is set already). */
    public abstract void whenReady(Callback<R> callback);
}
