// Stand-in for Google Play Games (commit-snapshot request): writes the bytes and the metadata change.
package com.google.android.gms.games.internal;

import android.content.Context;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

public class CommitSnapshotCall implements RemoteCall {

    public final Snapshot snapshot;
    public final SnapshotMetadataChange change;

    public CommitSnapshotCall(Snapshot snapshot, SnapshotMetadataChange change) {
        this.snapshot = snapshot;
        this.change = change;
    }

    @Override
    public Object run(Context context) throws Exception {
        return SnapshotsClientImpl.commit(context, snapshot, change);
    }
}
