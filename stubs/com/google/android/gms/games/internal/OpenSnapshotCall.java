// Stand-in for Google Play Games (open-snapshot request): opens or creates a stored snapshot.
package com.google.android.gms.games.internal;

import android.content.Context;
import com.google.android.gms.common.api.internal.RemoteCall;

public class OpenSnapshotCall implements RemoteCall {

    public final String name;
    public final boolean createIfNotFound;

    /**
     * conflictPolicy is ignored, so a conflict is always returned to the caller, unlike Play
     * Games, which resolves it by the policy unless that is manual.
     */
    public OpenSnapshotCall(String name, boolean createIfNotFound, int conflictPolicy) {
        this.name = name;
        this.createIfNotFound = createIfNotFound;
    }

    @Override
    public Object run(Context context) throws Exception {
        return SnapshotsClientImpl.open(context, name, createIfNotFound);
    }
}
