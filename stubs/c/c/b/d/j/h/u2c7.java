// Stand-in for Google Play Games (SnapshotsClientImpl): keeps snapshots by name in the app's private storage.
package c.c.b.d.j.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import c.c.b.d.d.a.a.u2cb;
import c.c.b.d.h.c.u2bc;
import c.c.b.d.h.c.u2be;
import c.c.b.d.h.c.u2c0;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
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
public class u2c7 extends c.c.b.d.d.a.u2bc implements c.c.b.d.h.u2c9 {

    public u2c7(Activity activity, c.c.b.d.h.u2be.Options options) {
        super(activity, options);
    }

    /** Runs an open (u2c9), commit (u2c8) or resolve (u2ca) request. */
    public Task ʾ(u2cb request) {
        return run(request);
    }

    static synchronized c.c.b.d.h.u2c9.u2ba open(Context context, String name, boolean createIfNotFound)
            throws Exception {
        File data = file(context, name, ".data");
        if (!data.exists()) {
            if (!createIfNotFound) {
                throw new ApiException(new Status(4000, "Snapshot not found: " + name));
            }
            writeSnapshot(context, name, new byte[0], new Properties());
        }
        c.c.b.d.h.c.u2ba stored = read(context, name);
        File conflict = file(context, name, ".conflict");
        if (conflict.exists()) {
            c.c.b.d.h.c.u2ba conflicting = new c.c.b.d.h.c.u2ba(new u2bc(readAll(conflict)), stored.metadata);
            return new c.c.b.d.h.u2c9.u2ba(null, new c.c.b.d.h.u2c9.u2bb(stored, conflicting, name));
        }
        return new c.c.b.d.h.u2c9.u2ba(stored, null);
    }

    static synchronized u2be commit(Context context, c.c.b.d.h.c.u2ba snapshot, u2c0 change) throws IOException {
        String name = snapshot.metadata.name;
        byte[] bytes = snapshot.contents.X0();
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

    static synchronized c.c.b.d.h.u2c9.u2ba resolve(Context context, String conflictId, u2c0 change,
            u2bc contents) throws Exception {
        Properties meta = readMeta(context, conflictId);
        apply(context, conflictId, meta, change);
        writeSnapshot(context, conflictId, contents.X0(), meta);
        file(context, conflictId, ".conflict").delete();
        return open(context, conflictId, false);
    }

    private static void apply(Context context, String name, Properties meta, u2c0 change) throws IOException {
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

    private static c.c.b.d.h.c.u2ba read(Context context, String name) throws IOException {
        Properties meta = readMeta(context, name);
        String cover = meta.getProperty("coverImage");
        u2be metadata = new u2be(name, Long.parseLong(meta.getProperty("version", "0")),
                meta.getProperty("description", ""), Long.parseLong(meta.getProperty("playedTime", "-1")),
                Long.parseLong(meta.getProperty("progress", "-1")), cover != null ? Uri.parse(cover) : null);
        return new c.c.b.d.h.c.u2ba(new u2bc(readAll(file(context, name, ".data"))), metadata);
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
