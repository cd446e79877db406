/*
 * Syncs per-level scores between a local LevelScoreStore and a Play Games snapshot. Scores travel
 * as a big-endian byte blob: encodeEntries writes a 6-byte header plus 9-byte records, and
 * decodeEntries reads that layout or a header-less 7-byte one. Saving encodes the local scores,
 * opens the snapshot, resolves any conflict by merging both sides, merges the local scores into
 * the stored data and commits. Loading runs the same open-and-resolve steps in LoadGameTask and
 * hands the bytes to writeEntriesToDatabase. Blocking awaits run on AsyncTask background threads,
 * while conflict retries are chained on the main thread through ConflictResolver.
 */
package app.savegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.ui.episode.EpisodeData;
import app.ui.episode.EpisodeStats;
import app.ui.episode.LevelScore;
import app.ui.episode.LevelScoreStore;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.CommitSnapshotCall;
import com.google.android.gms.games.internal.OpenSnapshotCall;
import com.google.android.gms.games.internal.ResolveConflictCall;
import com.google.android.gms.games.internal.SnapshotsClientImpl;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SnapshotUtils {
    /**
     * Log tag used by all logging in this class and in LoadGameTask.
     */
    public static final String TAG = "\u02bc";

    /**
     * Builds a description such as "Forest (3/20), Desert (5/15)" from the stored completed-level
     * counts and the level totals in episodeLevelCount, then saves it. Only the null-context check
     * throws; any later Throwable is printed.
     */
    public static void saveProgressSummary(Context context, SnapshotsClient snapshotsClient, SparseArray<EpisodeData> episodeLevelCount) {
        if (context == null) {
            throw new NullPointerException("Context");
        }
        if (snapshotsClient == null) {
            Log.d(TAG, "NULL snapshots client, not connected");
            return;
        }
        // Closing the store in finally is possible because saveGame reads all scores synchronously
        // before its background task starts.
        LevelScoreStore scoreStore = null;
        try {
            scoreStore = new LevelScoreStore(context);
            StringBuilder sb = new StringBuilder();
            SparseArray<EpisodeStats> scores = scoreStore.loadEpisodeStats();
            for (int i = 0; i < scores.size(); i++){
                if (sb.length() > 0){
                    sb.append(", ");
                }
                EpisodeStats episodeStats = scores.valueAt(i);
                // Episodes without an entry in episodeLevelCount add no name or count.
                EpisodeData episode = episodeLevelCount.get(episodeStats.episodeId);
                if (episode == null){
                    continue;
                }
                sb.append(context.getString(episode.nameResId));
                sb.append(String.format(Locale.getDefault(), " (%d/%d)", episodeStats.completedLevels, episode.levelCount));
            }
            // Slot 0 and preferHigher false are fixed here, so when stars tie the merge keeps the
            // lower highscore.
            saveGame(context, snapshotsClient, 0, false, scoreStore, sb.toString());
        } catch (Throwable t){
            t.printStackTrace();
        } finally {
            if (scoreStore != null){
                scoreStore.close();
            }
        }
    }

    /**
     * Saves local scores into the snapshot for the given slot in the background. The scores are
     * encoded and the icon prepared on the calling thread, so levelScoreStore may be closed once
     * this returns. The description becomes the snapshot's description.
     */
    public static void saveGame(Context context, SnapshotsClient snapshotsClient, int snapshotSlot, boolean preferHigher, LevelScoreStore levelScoreStore, final String description) {
        if (context == null) {
            throw new NullPointerException("Context");
        }
        if (snapshotsClient == null) {
            Log.d(TAG, "NULL snapshots client, not connected");
            return;
        }
        // Slot 0 gives "Snapshot-0", the name loadGame reads.
        final String currentSaveName = "Snapshot-" + snapshotSlot;

        final byte[] levelBytes = encodeEntries(levelScoreStore.loadAllScores());

        Drawable applicationIcon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());

        // A BitmapDrawable's bitmap is used directly. Any other drawable is drawn at its intrinsic
        // size into a new ARGB_8888 bitmap, which becomes the snapshot cover image.
        final Bitmap icon;
        if (applicationIcon instanceof BitmapDrawable){
            icon = ((BitmapDrawable)applicationIcon).getBitmap();
        }

        else {
            icon = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth(),
                    applicationIcon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            applicationIcon.draw(canvas);
        }

        Log.d(TAG, "Starting 'SaveGame'");
        new AsyncTask<Void, Void, Boolean>() {


            @Override
            public Boolean doInBackground(Void... urls) {

                // createIfNotFound is true, so a first save opens a new snapshot instead of
                // failing.
                Task openSnapshotRequest =
                        ((SnapshotsClientImpl)snapshotsClient).request(new OpenSnapshotCall(
                                currentSaveName, true, -1));
                try {
                    Tasks.await(openSnapshotRequest);
                } catch (Throwable e) {
                    Log.e(TAG, "Exception during open task", e);
                    return Boolean.FALSE;
                }
                Task resolveTask;
                try {
                    // Conflicts are merged and resolved before the write, starting at retry count
                    // 0. When ConflictResolver gives up, the await throws and FALSE is returned.
                    resolveTask = resolveConflict(snapshotsClient,
                            (SnapshotsClient.DataOrConflict) openSnapshotRequest.getResult(), 0, preferHigher);
                    Tasks.await(resolveTask);
                } catch (Throwable e) {
                    Log.e(TAG, "Exception during snapshot completion task", e);
                    return Boolean.FALSE;
                }
                Snapshot snapshot = (Snapshot) resolveTask.getResult();

                if (snapshot == null){
                    Log.e(TAG, "Null snapshot");
                    return Boolean.FALSE;
                }

                byte[] bytes;
                try{
                    // Empty stored contents decode to no records, so the merge then yields just
                    // the local scores.
                    bytes = ((SnapshotContentsEntity) snapshot.getSnapshotContents()).readFully();
                } catch (Throwable e){
                    Log.e(TAG, "Error while readFully() snapshot", e);
                    return Boolean.FALSE;
                }

                // Local scores are the base, and stored entries fill gaps or upgrade them. The
                // merged blob replaces the snapshot contents before the commit.
                bytes = mergeLevelData(levelBytes, bytes, preferHigher);
                ((SnapshotContentsEntity) snapshot.getSnapshotContents()).writeBytes(bytes);

                SnapshotMetadata metaData = snapshot.getMetadata();

                // The progress value is read from the stored metadata. Only the
                // description and icon come from this call.
                Long progressValue = metaData.getProgressValue();

                Long playedTime = metaData.getPlayedTime();
                if (playedTime.longValue() == -1L) {
                    playedTime = null;
                }

                // Description and icon come from this save. Played time and progress are carried
                // over from the stored metadata, and the cover image URI argument is null.
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange(
                        description,
                        playedTime,
                        new BitmapTeleporter(icon),
                        null,
                        progressValue);

                Task commitRequest =
                        ((SnapshotsClientImpl)snapshotsClient).request(new CommitSnapshotCall(
                                snapshot, metadataChange));

                try {
                    Tasks.await(commitRequest);
                } catch (Throwable e) {
                    Log.e(TAG, "Error while commitAndClose() snapshot", e);
                    return Boolean.FALSE;
                }
                Log.w(TAG, "Saved OK!");
                // TRUE is returned only after the commit completes. Every earlier failure is
                // logged and returns FALSE.
                return Boolean.TRUE;
            }
        }.execute();
    }

    /**
     * Reads either layout. With at least 6 bytes starting with four 127 bytes, the header is
     * skipped and 9-byte records follow (short episode, int level, short highscore, byte stars).
     * Otherwise 7-byte records with a short level are read. Records with a negative episode id are
     * dropped, only the first record for each episode and level pair is kept, and trailing bytes
     * too short for a whole record are ignored.
     */
    public static List<LevelScore> decodeEntries(byte[] levelBytes){
        if (levelBytes.length >= 6 && levelBytes[0] == 127 && levelBytes[1] == 127 && levelBytes[2] == 127 && levelBytes[3] == 127){
            ByteBuffer byteBuffer = ByteBuffer.wrap(levelBytes).order(ByteOrder.BIG_ENDIAN);
            // For example, 33 bytes give (33 - 6) / 9 = 3 records.
            int recordCount = (levelBytes.length - 6) / 9;
            ArrayList<LevelScore> serverLevels = new ArrayList<>(recordCount);
            // Per-episode sets of levels already seen. The stored 0 only marks presence;
            // get(level, -1) returning -1 means the level is unseen.
            SparseArray<SparseIntArray> ids = new SparseArray<>();
            for (int i = 0; i < 6; i++){
                byteBuffer.get();
            }
            for (int i = 0; i < recordCount; i++){
                short episodeId = byteBuffer.getShort();
                int level = byteBuffer.getInt();
                short highscore = byteBuffer.getShort();
                byte stars = byteBuffer.get();
                // The whole record has already been read, so skipping it keeps the buffer aligned
                // on the next record.
                if (episodeId < 0) {
                    continue;
                }
                SparseIntArray levelIds = ids.get(episodeId);
                if (levelIds == null){
                    levelIds = new SparseIntArray();
                    ids.append(episodeId, levelIds);
                }
                if (levelIds.get(level, -1) == -1){
                    levelIds.put(level, 0);
                    serverLevels.add(new LevelScore(episodeId, level, highscore, stars));
                }
            }
            return serverLevels;
        }

        // Data without the header: 7-byte records
        ByteBuffer byteBuffer = ByteBuffer.wrap(levelBytes).order(ByteOrder.BIG_ENDIAN);
        // For example, 15 bytes give two records, and the last byte is ignored.
        int recordCount = levelBytes.length / 7;
        ArrayList<LevelScore> serverLevels = new ArrayList<>(recordCount);
        SparseIntArray ids = new SparseIntArray();
        for (int i = 0; i < recordCount; i++){
            short episodeId = byteBuffer.getShort();
            short level = byteBuffer.getShort();
            short highscore = byteBuffer.getShort();
            byte stars = byteBuffer.get();
            if (episodeId < 0) {
                continue;
            }
            // Episode and level share one key. For example, episode 2, level 5 gives (2 << 16) + 5
            // = 131077.
            int id = (episodeId << 16) + level;
            if (ids.get(id, -1) == -1){
                ids.put(id, 0);
                serverLevels.add(new LevelScore(episodeId, level, highscore, stars));
            }
        }
        return serverLevels;
    }

    /**
     * Always writes the headered 9-byte layout, so the output is 6 + 9n bytes. Three scores give
     * 33 bytes, and an empty list gives the header alone, which decodeEntries reads back as zero
     * records. Episode id and highscore are narrowed to short and stars to byte.
     */
    public static byte[] encodeEntries(List<LevelScore> localScores){
        byte[] localBytes = new byte[localScores.size() * 9 + 6];
        ByteBuffer byteBuffer = ByteBuffer.wrap(localBytes).order(ByteOrder.BIG_ENDIAN);
        byteBuffer.put((byte)127); // header: four marker bytes
        byteBuffer.put((byte)127);
        byteBuffer.put((byte)127);
        byteBuffer.put((byte)127);
        byteBuffer.put((byte)0); // followed by two zero bytes
        byteBuffer.put((byte)0);
        for (int i = 0; i < localScores.size(); i++){
            LevelScore localScore = localScores.get(i);
            byteBuffer
                    .putShort((short)localScore.episodeId)
                    .putInt(localScore.level)
                    .putShort((short)localScore.highscore)
                    .put((byte)localScore.stars);
        }
        return localBytes;
    }

    /**
     * If one side is null, the other side is returned unchanged; the method throws only when both
     * are null. Otherwise the local entries form the result. A server entry for a level missing
     * locally is appended, and one for a level present locally may upgrade that entry in place.
     * The result is always re-encoded in the headered layout, even if both inputs used 7-byte
     * records.
     */
    public static byte[] mergeLevelData(byte[] localLevelData, byte[] serverLevelData, boolean preferHigher){
        if (localLevelData == null && serverLevelData == null) {
            throw new NullPointerException("Both level bytes are NULL");
        } else if (localLevelData == null) {
            return serverLevelData;
        } else if (serverLevelData == null) {
            return localLevelData;
        }

        List<LevelScore> localScores = decodeEntries(localLevelData);

        List<LevelScore> serverLevels = decodeEntries(serverLevelData);

        // The index holds the same LevelScore objects as resultLevels, so changing localScore
        // below also changes the result.
        SparseArray<SparseArray<LevelScore>> index = groupEntries(localScores);

        ArrayList<LevelScore> resultLevels = new ArrayList<>(localScores);

        for (int i = 0; i < serverLevels.size(); i++){
            LevelScore serverScore = serverLevels.get(i);
            SparseArray<LevelScore> episodeScores = index.get(serverScore.episodeId);
            if (episodeScores != null){
                LevelScore localScore = episodeScores.get(serverScore.level);
                if (localScore != null){
                    // A local entry with more stars wins outright, whatever the highscores.
                    if (localScore.stars > serverScore.stars){
                        continue;
                    }
                    // With equal stars, the local entry is kept unless the server's highscore is
                    // better: higher when preferHigher is set, lower otherwise.
                    if (localScore.stars == serverScore.stars){
                        if (preferHigher && localScore.highscore >= serverScore.highscore) {
                            continue;
                        }
                        if (!preferHigher && localScore.highscore <= serverScore.highscore){
                            continue;
                        }
                    }
                    // Reached when the server has more stars or, with equal stars, the better
                    // highscore. For example, local 2 stars/500 and server 3 stars/400 give 3/500
                    // when preferHigher is set, and 3/400 otherwise.
                    localScore.stars = Math.max(localScore.stars, serverScore.stars);
                    localScore.highscore = preferHigher ?
                            Math.max(localScore.highscore, serverScore.highscore) :
                            Math.min(localScore.highscore, serverScore.highscore);
                    continue;
                }
            }
            // Reached when the server entry's episode or level has no local entry; it is added
            // unchanged.
            resultLevels.add(serverScore);
        }

        return encodeEntries(resultLevels);
    }

    /**
     * Indexes scores by episode, then by level. If a pair repeats, the later score replaces the
     * earlier one in the index.
     */
    public static SparseArray<SparseArray<LevelScore>> groupEntries(List<LevelScore> scores){
        SparseArray<SparseArray<LevelScore>> index = new SparseArray<>();
        for (int i = 0; i < scores.size(); i++){
            LevelScore score = scores.get(i);
            SparseArray<LevelScore> episodeScores = index.get(score.episodeId);
            if (episodeScores == null){
                episodeScores = new SparseArray<>();
                index.put(score.episodeId, episodeScores);
            }
            episodeScores.put(score.level, score);
        }
        return index;
    }

    /**
     * Decodes the snapshot bytes and passes each entry to saveScore together with the stored score
     * for the same episode and level. The stored score is null when the store has none, and
     * saveScore receives preferHigher to compare them. All writes share one database transaction.
     */
    public static void writeEntriesToDatabase(LevelScoreStore levelScoreStore, byte[] levelBytes, boolean preferHigher) {
        List<LevelScore> snapshotScores = decodeEntries(levelBytes);

        levelScoreStore.database.beginTransaction();
        try {
            SparseArray<SparseArray<LevelScore>> index = groupEntries(levelScoreStore.loadAllScores());
            for (int i = 0; i < snapshotScores.size(); i++){
                LevelScore serverScore = snapshotScores.get(i);
                SparseArray<LevelScore> episodeScores = index.get(serverScore.episodeId);
                if (episodeScores == null){
                    levelScoreStore.saveScore(serverScore, null, preferHigher);
                    continue;
                }
                levelScoreStore.saveScore(serverScore, episodeScores.get(serverScore.level), preferHigher);
            }
            // The transaction is marked successful only if every saveScore call returns. An
            // exception skips this line, and endTransaction in finally then ends the transaction
            // without committing.
            levelScoreStore.database.setTransactionSuccessful();
        } finally {
            levelScoreStore.database.endTransaction();
        }
    }

    /**
     * Always loads slot 0, the slot saveProgressSummary writes. The read, the conflict handling
     * and the database write all happen in LoadGameTask.
     */
    public static void loadGame(Context context, SnapshotsClient snapshotsClient, boolean preferHigher) {
        String currentSaveName = "Snapshot-" + String.valueOf(0);
        Log.d(TAG, "Starting 'loadGame'");
        if (snapshotsClient == null) {
            Log.d(TAG, "NULL snapshots client, not connected");
            return;
        }

        new LoadGameTask(snapshotsClient, currentSaveName, preferHigher, context).execute();
    }

    /**
     * Returns a task whose result is the final Snapshot. With no conflict, the task is already
     * completed. With a conflict, the conflicting snapshot's bytes are merged into the local
     * snapshot, which is sent as the resolution, and the chain continues through ConflictResolver,
     * which calls back here with retryCount + 1 until a result has no conflict. ConflictResolver
     * throws once its attempt reaches 10, so at most 11 resolutions (retry counts 0 to 10) are
     * sent before the task fails.
     */
    public static Task resolveConflict(SnapshotsClient client, SnapshotsClient.DataOrConflict snapshotData, int retryCount, boolean preferHigher){
        Log.i(TAG, "Save Result conflict: " + snapshotData.isConflict());
        if (snapshotData.isConflict()) {
            if (!snapshotData.isConflict()) {
                throw new IllegalStateException("getConflict called when there is no conflict.");
            }
            SnapshotsClient.SnapshotConflict conflictSnapshot = snapshotData.conflict;
            if (conflictSnapshot == null) {
                throw new RuntimeException("isConflict() == true && getConflict() == null");
            }
            Snapshot localSnapshot = conflictSnapshot.snapshot;
            Snapshot serverSnapshot = conflictSnapshot.conflictingSnapshot;

            byte[] localData;
            byte[] serverData;
            try {
                localData = ((SnapshotContentsEntity) localSnapshot.getSnapshotContents()).readFully();
                serverData = ((SnapshotContentsEntity) serverSnapshot.getSnapshotContents()).readFully();
            } catch (Throwable e) {
                // On the first call this exception reaches the caller's try block directly. On
                // later retries it fails the chained task, so the caller's await throws.
                throw new RuntimeException("Failed to readFully", e);
            }
            // The merge treats conflictSnapshot.snapshot as the local side and writes the merged bytes
            // into it.
            byte[] mergedData = mergeLevelData(localData, serverData, preferHigher);

            ((SnapshotContentsEntity) localSnapshot.getSnapshotContents()).writeBytes(mergedData);

            SnapshotContents contentsResult = localSnapshot.getSnapshotContents();
            // conflictId names the conflict being resolved, while the snapshot id and metadata are
            // taken from the local snapshot.
            String snapshotName = conflictSnapshot.conflictId;
            SnapshotMetadata metaData = localSnapshot.getMetadata();
            Long playedTime = metaData.getPlayedTime();
            if (playedTime.longValue() == -1L) {
                playedTime = null;
            }
            // The metadata change reuses the local snapshot's description, played time, cover
            // image URI and progress value, with no new bitmap.
            Task commitReq =
                    ((SnapshotsClientImpl)client).request(new ResolveConflictCall(snapshotName, metaData.getSnapshotId(), new SnapshotMetadataChange(metaData.getDescription(), playedTime, null, metaData.getCoverImageUri(), metaData.getProgressValue()), contentsResult));
            // Continue resolving conflicts that happen
            return commitReq.continueWithTask(TaskExecutors.MAIN_THREAD, new ConflictResolver(retryCount, client, preferHigher));
        } else {
            // Without a conflict, the data is put into a completed task so both branches return a
            // task.
            if (snapshotData.isConflict()) {
                throw new IllegalStateException("getData called when there is a conflict.");
            }
            return Tasks.forResult(snapshotData.data);
        }
    }
}
