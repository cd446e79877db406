// Stand-in for Google Play Games (Snapshot): contents and metadata of one saved game.
package com.google.android.gms.games.snapshot;

public class Snapshot {

    public final SnapshotContentsEntity contents;
    public final SnapshotMetadata metadata;

    public Snapshot(SnapshotContentsEntity contents, SnapshotMetadata metadata) {
        this.contents = contents;
        this.metadata = metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
