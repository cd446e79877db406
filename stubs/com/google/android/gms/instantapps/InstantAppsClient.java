// Stand-in for Google Play Instant (InstantAppsClient): runs its calls locally.
package com.google.android.gms.instantapps;

import android.content.Context;
import com.google.android.gms.common.api.GoogleApi;

public class InstantAppsClient extends GoogleApi {

    public InstantAppsClient(Context context) {
        super(context, null);
    }
}
