package app.savegame;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Sends each commit result back to SnapshotUtils.resolveConflict and counts the attempts, so
 * repeated conflicts cannot loop forever.
 */
public final class ConflictResolver implements Continuation {
    public final int attempt;
    public final SnapshotsClient snapshotsClient;
    public final boolean preferHigher;

    public ConflictResolver(int currentAttempt, SnapshotsClient snapshotsClient, boolean preferHigher) {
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
        SnapshotsClient.DataOrConflict snapshotData = (SnapshotsClient.DataOrConflict) task.getResult();
        return SnapshotUtils.resolveConflict(snapshotsClient, snapshotData, attempt + 1, preferHigher);
    }
}
