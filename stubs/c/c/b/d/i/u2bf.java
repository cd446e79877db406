// Stand-in for Google Play Instant (the instant-app data result): a status and a descriptor.
package c.c.b.d.i;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Result;

public interface u2bf extends Result {
    /** The instant app's data as a zip, or null. */
    ParcelFileDescriptor ʼ();
}
