// Stand-in for Google Play Games (SnapshotsClient): with its DataOrConflict and SnapshotConflict.
package c.c.b.d.h;

public interface u2c9 {

    /** DataOrConflict: a snapshot, or a conflict between two versions of it. */
    final class u2ba {
        /** The snapshot when there is no conflict. */
        public final c.c.b.d.h.c.u2ba ʺ;
        /** The conflict, or null. */
        public final u2bb ʻ;

        public u2ba(c.c.b.d.h.c.u2ba data, u2bb conflict) {
            ʺ = data;
            ʻ = conflict;
        }

        /** isConflict */
        public boolean ʺ() {
            return ʻ != null;
        }
    }

    /** SnapshotConflict: the stored version and the conflicting one. */
    final class u2bb {
        /** The stored snapshot. */
        public final c.c.b.d.h.c.u2ba ʺ;
        /** The conflicting snapshot. */
        public final c.c.b.d.h.c.u2ba ʼ;
        /** The conflict id. */
        public final String ʻ;

        public u2bb(c.c.b.d.h.c.u2ba snapshot, c.c.b.d.h.c.u2ba conflicting, String conflictId) {
            ʺ = snapshot;
            ʼ = conflicting;
            ʻ = conflictId;
        }
    }
}
