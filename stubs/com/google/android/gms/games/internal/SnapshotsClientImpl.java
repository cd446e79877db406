// Stand-in for Google Play Games (SnapshotsClientImpl): keeps snapshots by name in the app's private storage.
package com.google.android.gms.games.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Each snapshot is a file of bytes and a file of metadata (with a version). A commit made from an
 * older version than the stored one does not overwrite: its bytes become the conflicting version,
 * and the next open reports the conflict until a resolve writes the merged bytes.
 */
public class SnapshotsClientImpl extends GoogleApi implements SnapshotsClient {

    public SnapshotsClientImpl(Activity activity, Games.GamesOptions options) {
        super(activity, options);
    }

    /** Runs an open (OpenSnapshotCall), commit (CommitSnapshotCall) or resolve (ResolveConflictCall) request. */
    public Task request(RemoteCall request) {
        return run(request);
    }

    static synchronized SnapshotsClient.DataOrConflict open(Context context, String name, boolean createIfNotFound)
            throws Exception {
        File data = file(context, name, ".data");
        if (!data.exists()) {
            if (!createIfNotFound) {
                throw new ApiException(new Status(4000, "Snapshot not found: " + name));
            }
            writeSnapshot(context, name, new byte[0], new Properties());
        }
        Snapshot stored = read(context, name);
        File conflict = file(context, name, ".conflict");
        if (conflict.exists()) {
            // The conflicting side reuses the stored metadata, and the conflict id is the snapshot
            // name; in Play Games each side carries its own metadata and the conflict has its own
            // id.
            Snapshot conflicting = new Snapshot(new SnapshotContentsEntity(readAll(conflict)), stored.metadata);
            return new SnapshotsClient.DataOrConflict(null, new SnapshotsClient.SnapshotConflict(stored, conflicting, name));
        }
        return new SnapshotsClient.DataOrConflict(stored, null);
    }

    static synchronized SnapshotMetadata commit(Context context, Snapshot snapshot, SnapshotMetadataChange change) throws IOException {
        String name = snapshot.metadata.name;
        byte[] bytes = snapshot.contents.readFully();
        Properties meta = readMeta(context, name);
        long storedVersion = Long.parseLong(meta.getProperty("version", "0"));
        if (snapshot.metadata.version != storedVersion) {
            write(file(context, name, ".conflict"), bytes);
            return read(context, name).metadata;
        }
        apply(context, name, meta, change);
        writeSnapshot(context, name, bytes, meta);
        return read(context, name).metadata;
    }

    static synchronized SnapshotsClient.DataOrConflict resolve(Context context, String conflictId, SnapshotMetadataChange change,
            SnapshotContentsEntity contents) throws Exception {
        Properties meta = readMeta(context, conflictId);
        apply(context, conflictId, meta, change);
        writeSnapshot(context, conflictId, contents.readFully(), meta);
        file(context, conflictId, ".conflict").delete();
        return open(context, conflictId, false);
    }

    private static void apply(Context context, String name, Properties meta, SnapshotMetadataChange change) throws IOException {
        if (change.description != null) {
            meta.setProperty("description", change.description);
        }
        if (change.playedTime != null) {
            meta.setProperty("playedTime", change.playedTime.toString());
        }
        if (change.progress != null) {
            meta.setProperty("progress", change.progress.toString());
        }
        if (change.coverImageUri != null) {
            meta.setProperty("coverImage", change.coverImageUri.toString());
        }
        if (change.coverImage != null) {
            File cover = file(context, name, ".png");
            try (OutputStream out = new FileOutputStream(cover)) {
                change.coverImage.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The cover is kept as a PNG in app storage and its file Uri is stored, rather than
            // being uploaded with the snapshot as in Play Games.
            meta.setProperty("coverImage", Uri.fromFile(cover).toString());
        }
    }

    private static void writeSnapshot(Context context, String name, byte[] bytes, Properties meta) throws IOException {
        long version = Long.parseLong(meta.getProperty("version", "-1")) + 1;
        meta.setProperty("version", Long.toString(version));
        write(file(context, name, ".data"), bytes);
        try (OutputStream out = new FileOutputStream(file(context, name, ".meta"))) {
            meta.store(out, null);
        }
    }

    private static Snapshot read(Context context, String name) throws IOException {
        Properties meta = readMeta(context, name);
        String cover = meta.getProperty("coverImage");
        SnapshotMetadata metadata = new SnapshotMetadata(name, Long.parseLong(meta.getProperty("version", "0")),
                meta.getProperty("description", ""), Long.parseLong(meta.getProperty("playedTime", "-1")),
                Long.parseLong(meta.getProperty("progress", "-1")), cover != null ? Uri.parse(cover) : null);
        return new Snapshot(new SnapshotContentsEntity(readAll(file(context, name, ".data"))), metadata);
    }

    private static Properties readMeta(Context context, String name) throws IOException {
        Properties meta = new Properties();
        File file = file(context, name, ".meta");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                meta.load(in);
            }
        }
        return meta;
    }

    private static File file(Context context, String name, String suffix) {
        File dir = new File(context.getFilesDir(), "games_snapshots");
        dir.mkdirs();
        return new File(dir, name + suffix);
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                read += n;
            }
        }
        return bytes;
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
