// Stand-in for Google Play Games (SnapshotsClient): with its DataOrConflict and SnapshotConflict.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;

public interface SnapshotsClient {

    /** DataOrConflict: a snapshot, or a conflict between two versions of it. */
    final class DataOrConflict {
        /** The snapshot when there is no conflict. */
        public final Snapshot ʺ;
        /** The conflict, or null. */
        public final SnapshotConflict ʻ;

        public DataOrConflict(Snapshot data, SnapshotConflict conflict) {
            ʺ = data;
            ʻ = conflict;
        }

        /** isConflict */
        public boolean ʺ() {
            return ʻ != null;
        }
    }

    /** SnapshotConflict: the stored version and the conflicting one. */
    final class SnapshotConflict {
        /** The stored snapshot. */
        public final Snapshot ʺ;
        /** The conflicting snapshot. */
        public final Snapshot ʼ;
        /** The conflict id. */
        public final String ʻ;

        public SnapshotConflict(Snapshot snapshot, Snapshot conflicting, String conflictId) {
            ʺ = snapshot;
            ʼ = conflicting;
            ʻ = conflictId;
        }
    }
}
