/*
 * Loads score data from a Play Games snapshot and merges it into the local score database.
 * doInBackground opens the named snapshot, creating it when absent, resolves conflicts through
 * SnapshotUtils.resolveConflict and reads the bytes, returning null if any step fails.
 * onPostExecute then writes those bytes into a LevelScoreStore on the UI thread.
 */
package app.savegame;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.ui.episode.LevelScoreStore;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.OpenSnapshotCall;
import com.google.android.gms.games.internal.SnapshotsClientImpl;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LoadGameTask extends AsyncTask<Void, Void, byte[]> {
    public final SnapshotsClient snapshotsClient;
    public final String snapshotName;
    public final boolean preferHigher;
    /**
     * Used only in onPostExecute, to open the LevelScoreStore.
     */
    public final Context appContext;

    public LoadGameTask(SnapshotsClient snapshotsClient, String snapshotName, boolean preferHigher, Context context) {
        this.snapshotsClient = snapshotsClient;
        this.snapshotName = snapshotName;
        this.preferHigher = preferHigher;
        appContext = context;
    }

    /**
     * Tasks.await blocks and must not run on the main thread, so every await happens here. Each
     * failed step logs and returns null rather than throwing.
     */
    @Override
    public byte[] doInBackground(Void... params) {
        Task openSnapshotRequest =
                ((SnapshotsClientImpl)snapshotsClient).request(new OpenSnapshotCall(
                        snapshotName,
                        /* createIfNotFound= */ true,
                        -1));
        try {
            Tasks.await(openSnapshotRequest);
        } catch (Throwable e) {
            Log.e(SnapshotUtils.TAG, "Exception during open task", e);
            return null;
        }
        Task completeTask;
        try {
            // The retry count starts at 0. Once ConflictResolver gives up, its exception makes the
            // await throw, and null is returned.
            completeTask = SnapshotUtils.resolveConflict(snapshotsClient,
                    (SnapshotsClient.DataOrConflict) openSnapshotRequest.getResult(), 0, preferHigher);
            Tasks.await(completeTask);
        } catch (Throwable e) {
            Log.e(SnapshotUtils.TAG, "Exception during snapshot completion task", e);
            return null;
        }
        Snapshot snapshot = (Snapshot) completeTask.getResult();
        if (snapshot == null){
            Log.e(SnapshotUtils.TAG, "Null snapshot");
            return null;
        }

        byte[] data;
        try {
            data = ((SnapshotContentsEntity) snapshot.getSnapshotContents()).readFully();
        } catch (Throwable e) {
            Log.e(SnapshotUtils.TAG, "Error while readFully() snapshot", e);
            return null;
        }
        return data;
    }
    @Override
    public void onPostExecute(byte[] serverBackup) {
        // Null marks a failed background step, and an empty array means the snapshot held no data.
        // In both cases the database is left unchanged.
        if (serverBackup == null || serverBackup.length <= 0) {
            Log.e(SnapshotUtils.TAG, "Failed loading from backup");
            return;
        }

        Log.d(SnapshotUtils.TAG, "loadGame: sync loaded data to the database");
        LevelScoreStore levelScoreStore = new LevelScoreStore(appContext);
        // The store is closed in finally, so it is released even if writing the entries throws.
        try {
            SnapshotUtils.writeEntriesToDatabase(levelScoreStore, serverBackup, preferHigher);
        } finally {
            levelScoreStore.close();
        }
    }
}
