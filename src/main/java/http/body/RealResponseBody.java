/*
 * Immutable response body that hands back the content type, length and source it was built with.
 * Closing goes through ResponseBody.close, which passes that same source to IoUtils.closeQuietly.
 */
package http.body;

import javax.annotation.Nullable;

import stream.BodySource;

public class RealResponseBody extends ResponseBody {
    public final @Nullable ContentType contentType;
    public final long length;
    public final BodySource source;

    public RealResponseBody(@Nullable ContentType contentType, long length, BodySource source) {
        this.contentType = contentType;
        this.length = length;
        this.source = source;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public @Nullable
    ContentType contentType() {
        return contentType;
    }

    @Override
    public BodySource source() {
        return source;
    }
}
