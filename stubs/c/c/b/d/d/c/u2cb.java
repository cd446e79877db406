// Stand-in for Google Play services common API (PendingResultUtil): turns a pending result into a task.
package c.c.b.d.d.c;

import c.c.b.d.m.g;
import c.c.b.d.m.u2c6;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class u2cb {

    public interface Converter<R, T> {
        T convert(R result);
    }

    /** The task completes with the converted result on a successful status, otherwise with an ApiException. */
    public static <R extends Result, T> u2c6<T> ʺ(PendingResult<R> pending, Converter<R, T> converter) {
        final g<T> task = new g<>();
        pending.whenReady(result -> {
            if (result.getStatus().W0()) {
                task.ˎ(converter.convert(result));
            } else {
                task.fail(new c.c.b.d.d.a.u2bb(result.getStatus()));
            }
        });
        return task;
    }
}
