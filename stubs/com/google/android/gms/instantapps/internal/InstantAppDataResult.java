// Stand-in for Google Play Instant (the instant-app data result): a status and a descriptor.
package com.google.android.gms.instantapps.internal;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Result;

public interface InstantAppDataResult extends Result {
    /** The instant app's data as a zip, or null. */
    ParcelFileDescriptor getFileDescriptor();
}
