// Stand-in for Google Play services common API (a client's pending result): set by the caller.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public class ImmediatePendingResult<R extends Result> extends BasePendingResult<R> {

    public ImmediatePendingResult(GoogleApiClient apiClient) {
    }
}
