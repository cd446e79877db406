package app.savegame;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.ui.episode.LevelScoreStore;
import c.c.b.d.h.u2c9;
import c.c.b.d.j.h.u2c7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Reads the named snapshot in the background, merging any conflicting copies, then writes the
 * entries into the local score store on the main thread.
 */
public final class LoadGameTask extends AsyncTask<Void, Void, byte[]> {
    public final u2c9 snapshotsClient;
    public final String snapshotName;
    /**
     * Used twice: when merging conflicting snapshots and when the entries are written to the
     * database.
     */
    public final boolean preferHigher;
    public final Context appContext;

    public LoadGameTask(u2c9 snapshotsClient, String snapshotName, boolean preferHigher, Context context) {
        this.snapshotsClient = snapshotsClient;
        this.snapshotName = snapshotName;
        this.preferHigher = preferHigher;
        appContext = context;
    }

    @Override
    public byte[] doInBackground(Void... params) {
        // Uses the same open request as SnapshotUtils.saveGame, so a load with the name
        // "Snapshot-0" reads what slot 0 saves.
        Task openSnapshotRequest =
                ((c.c.b.d.j.h.u2c7)snapshotsClient).ʾ(new c.c.b.d.j.h.u2c9(
                        snapshotName,
                        /* createIfNotFound= */ true,
                        -1));
        Task task;
        try {
            task = openSnapshotRequest;
            Tasks.await(task);
        } catch (Throwable e) {
            Log.e(SnapshotUtils.TAG, "Exception during open task", e);
            // Every failure returns null. onPostExecute treats null and an empty array the same
            // way and leaves the database untouched.
            return null;
        }
        Task completeTask;
        try {
            Task snapshotData =
                    SnapshotUtils.resolveConflict(snapshotsClient, (u2c9.u2ba) task.getResult(), 0, preferHigher);
            completeTask = snapshotData;
            Tasks.await(completeTask);
        } catch (Throwable e) {
            Log.e(SnapshotUtils.TAG, "Exception during snapshot completion task", e);
            return null;
        }
        c.c.b.d.h.c.u2ba snapshot = (c.c.b.d.h.c.u2ba) completeTask.getResult();
        if (snapshot == null){
            Log.e(SnapshotUtils.TAG, "Null snapshot");
            return null;
        }

        byte[] data;
        try {
            data = ((c.c.b.d.h.c.u2bc) snapshot.K0()).X0();
        } catch (Throwable e) {
            Log.e(SnapshotUtils.TAG, "Error while readFully() snapshot", e);
            return null;
        }
        return data;
    }
    @Override
    public void onPostExecute(byte[] serverBackup) {
        // An empty snapshot is treated as a failed load, so a fresh snapshot never clears local
        // scores.
        if (serverBackup == null || serverBackup.length <= 0) {
            Log.e(SnapshotUtils.TAG, "Failed loading from backup");
            return;
        }

        Log.d(SnapshotUtils.TAG, "loadGame: sync loaded data to the database");
        LevelScoreStore levelScoreStore = new LevelScoreStore(appContext);
        try {
            // The store is closed in finally even if decoding or the transaction throws.
            SnapshotUtils.writeEntriesToDatabase(levelScoreStore, serverBackup, preferHigher);
        } finally {
            levelScoreStore.close();
        }
    }
}
