// Stand-in for Google Play Instant (the instant-app data call): there is no instant app here, so it fails.
package instantapps.internal;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

public class h extends c.c.b.d.d.a.a.u2bd<c.c.b.d.i.u2bf> {

    public h(c.c.b.d.d.a.u2bd apiClient) {
        super(apiClient);
    }

    @Override
    public void execute(Context context) {
        // Status 17: API not available.
        final Status status = new Status(17, "No instant app data on this device");
        ʺ(new c.c.b.d.i.u2bf() {
            @Override
            public ParcelFileDescriptor ʼ() {
                return null;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
