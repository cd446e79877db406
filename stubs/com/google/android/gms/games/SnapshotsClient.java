// Stand-in for Google Play Games (SnapshotsClient): with its DataOrConflict and SnapshotConflict.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;

public interface SnapshotsClient {

    /** A snapshot, or a conflict between two versions of it. */
    final class DataOrConflict {
        /** The snapshot when there is no conflict. */
        public final Snapshot data;
        /** The conflict, or null. */
        public final SnapshotConflict conflict;

        public DataOrConflict(Snapshot data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }
    }

    /** The stored version and the conflicting one. */
    final class SnapshotConflict {
        /** The stored snapshot. */
        public final Snapshot snapshot;
        /** The conflicting snapshot. */
        public final Snapshot conflictingSnapshot;
        /** The conflict id. */
        public final String conflictId;

        public SnapshotConflict(Snapshot snapshot, Snapshot conflicting, String conflictId) {
            this.snapshot = snapshot;
            conflictingSnapshot = conflicting;
            this.conflictId = conflictId;
        }
    }
}
