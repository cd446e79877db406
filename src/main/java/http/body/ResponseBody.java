/*
 * Contract for an incoming body that exposes its content type, length and BodySource; close()
 * passes whatever source() returns to IoUtils.closeQuietly.
 */
package http.body;

import java.io.Closeable;

import javax.annotation.Nullable;

import http.util.IoUtils;
import stream.BodySource;

public abstract class ResponseBody implements Closeable {

  @Nullable
  public abstract ContentType contentType();
  public abstract long length();
  public abstract BodySource source();

  @Override
  public void close() {
    IoUtils.closeQuietly(source());
  }
}
