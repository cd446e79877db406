/*
 * Request body that streams a file's bytes into a DataSink, reporting the file size as its length
 * and the content type given at construction.
 */
package http.body;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Logger;

import javax.annotation.Nullable;

import http.util.IoUtils;
import stream.DataSink;
import stream.DataSource;
import stream.StreamOptions;
import stream.Streams;

public class FileRequestBody extends RequestBody {
    public final File file;
    public final ContentType contentType;

    public FileRequestBody(ContentType contentType, File file) {
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    public long length() {
      // Reads the size from the file system on each call, so it reflects the file at that moment.
      return file.length();
    }

    @Override
    public @Nullable
    ContentType contentType() {
      return contentType;
    }

    @Override
    public void writeTo(DataSink sink) {
      try {
        DataSource source = null;
        try {
          Logger logger = Streams.logger;
          if (file == null) {
            throw new IllegalArgumentException("file == null");
          }
          // The input stream is wrapped as a DataSource and drained into the sink; the finally
          // block closes the source whether or not writeAll fails.
          source = Streams.fromInputStream(new FileInputStream(file), new StreamOptions());
          sink.writeAll(source);
        } finally {
          IoUtils.closeQuietly(source);
        }
      } catch (Throwable thrown) {
        // Every failure, including the null-file check and checked I/O exceptions, leaves this
        // method through sneakyThrow with its original type.
        throw sneakyThrow(thrown);
      }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
