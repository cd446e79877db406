/*
 * Success listener that unpacks a zip, received as a ParcelFileDescriptor, into the parent of the
 * app's files directory. Each file entry's path is resolved and checked against that directory,
 * its parent folders are created, and its bytes are copied in 4 KB chunks. Directory entries are
 * skipped. Any I/O failure is rethrown as a RuntimeException, and the zip stream is closed in
 * every case.
 */
package app.support;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor implements OnSuccessListener {

    public final Context context;

    public ZipExtractor(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object o) {
        // The task result must be a ParcelFileDescriptor; otherwise the cast throws.
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) o;
        ZipInputStream zipInputStream = new ZipInputStream(new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor));

        try {
            // entries are unpacked relative to the app's data directory
            File parentDir = context.getFilesDir().getParentFile();
            // The trailing separator keeps the prefix check exact, so a sibling such as
            // /data/data/app2 does not pass for /data/data/app.
            String parentPath = parentDir.getCanonicalPath() + File.separator;
            ZipEntry entry = zipInputStream.getNextEntry();

            while (entry != null) {
                // Directory entries create nothing here. Their folders appear when files inside
                // them are written.
                if (entry.isDirectory()) {
                    entry = zipInputStream.getNextEntry();
                } else {
                    File outputFile = new File(parentDir, entry.getName());
                    // The canonical path resolves ".." segments. An entry named ../x lands outside
                    // the target and aborts the whole extraction.
                    if (!outputFile.getCanonicalPath().startsWith(parentPath)) {
                        throw new IOException("Entry is outside of the target directory: " + entry.getName());
                    }
                    File outputDir = outputFile.getParentFile();
                    if (!outputDir.exists()) {
                        boolean result = outputDir.mkdirs();
                        if (!result) {
                            throw new RuntimeException(new RuntimeException("Failed to create parent folder"));
                        }
                    }

                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(outputFile.getPath());
                        byte[] buffer = new byte[4096];
                        int length = zipInputStream.read(buffer, 0, buffer.length);

                        // Stops when read returns -1 at the end of the current entry.
                        while (length > 0) {
                            outputStream.write(buffer, 0, length);
                            length = zipInputStream.read(buffer, 0, buffer.length);
                        }
                    } catch (Exception e) {
                        // Read and write failures become a RuntimeException, so the outer
                        // IOException handler does not catch them. The finally block still closes
                        // the file.
                        throw new RuntimeException(e);
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    // getNextEntry closes the current entry before advancing. A null result ends
                    // the loop.
                    entry = zipInputStream.getNextEntry();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Also closes the descriptor through its AutoCloseInputStream.
            try {
                zipInputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

}
