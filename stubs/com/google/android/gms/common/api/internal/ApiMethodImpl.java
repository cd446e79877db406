// Stand-in for Google Play services common API (ApiMethodImpl): a call that sets its own result when run.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public abstract class ApiMethodImpl<R extends Result> extends BasePendingResult<R> {

    /**
     * The client is ignored here, whereas Google's ApiMethodImpl keeps it.
     */
    public ApiMethodImpl(GoogleApiClient apiClient) {
    }

    /** Does the work and sets the result. */
    public abstract void execute(Context context);
}
