// Stand-in for Google Play Games (resolve-conflict request): the given contents become the stored version.
package com.google.android.gms.games.internal;

import android.content.Context;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

public class ResolveConflictCall implements RemoteCall {

    public final String conflictId;
    public final SnapshotMetadataChange change;
    public final SnapshotContents contents;

    /**
     * snapshotId is ignored and conflictId is used as the snapshot name, whereas in Play Games a
     * conflict id is separate from the snapshot's id.
     */
    public ResolveConflictCall(String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) {
        this.conflictId = conflictId;
        this.change = change;
        this.contents = contents;
    }

    @Override
    public Object run(Context context) throws Exception {
        return SnapshotsClientImpl.resolve(context, conflictId, change, (SnapshotContentsEntity) contents);
    }
}
