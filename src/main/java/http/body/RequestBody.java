/*
 * Contract for an outgoing body: a nullable content type, a byte length, and writing its content
 * into a DataSink.
 */
package http.body;

import javax.annotation.Nullable;

import stream.DataSink;

public abstract class RequestBody {
 
    @Nullable
    public abstract ContentType contentType();
    public abstract void writeTo(DataSink sink);
    public abstract long length();
  }
