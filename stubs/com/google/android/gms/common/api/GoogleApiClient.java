// Stand-in for Google Play services common API (GoogleApiClient): runs enqueued calls at once on the calling thread.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.ApiMethodImpl;

public class GoogleApiClient {

    public final Context context;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    /** Runs the call and returns it; its result is set when the call is done. */
    public <R extends Result, T extends ApiMethodImpl<R>> T enqueue(T call) {
        // Runs synchronously, whereas Google's enqueue returns before the call completes.
        call.execute(context);
        return call;
    }
}
