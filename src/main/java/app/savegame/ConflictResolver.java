package app.savegame;

import c.c.b.d.h.u2c9;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Sends each commit result back to SnapshotUtils.resolveConflict and counts the attempts, so
 * repeated conflicts cannot loop forever.
 */
public final class ConflictResolver implements Continuation {
    public final int attempt;
    public final u2c9 snapshotsClient;
    public final boolean preferHigher;

    public ConflictResolver(int currentAttempt, u2c9 snapshotsClient, boolean preferHigher) {
        attempt = currentAttempt;
        this.snapshotsClient = snapshotsClient;
        this.preferHigher = preferHigher;
    }

    /**
     * Called when a conflict resolution step has completed; its result is handed to another
     * call to resolveConflict until a non-conflicting snapshot is produced.
     */
    @Override
    public Object then(Task task) {
        // Counting starts at 0, so resolveConflict runs at most 11 times before this throws.
        if (attempt >= 10) {
            throw new RuntimeException("Could not resolve snapshot conflicts");
        }
        u2c9.u2ba snapshotData = (u2c9.u2ba) task.getResult();
        return SnapshotUtils.resolveConflict(snapshotsClient, snapshotData, attempt + 1, preferHigher);
    }
}
