// Stand-in for Google Play Instant (the instant-app data call): there is no instant app here, so it fails.
package com.google.android.gms.instantapps.internal;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;

public class GetInstantAppDataCall extends ApiMethodImpl<InstantAppDataResult> {

    public GetInstantAppDataCall(GoogleApiClient apiClient) {
        super(apiClient);
    }

    @Override
    public void execute(Context context) {
        final Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED, "No instant app data on this device");
        setResult(new InstantAppDataResult() {
            @Override
            public ParcelFileDescriptor getFileDescriptor() {
                return null;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
