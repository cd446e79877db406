// Stand-in for Google Play services common API (PendingResultUtil): turns a pending result into a task.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingResultUtil {

    public interface ResultConverter<R, T> {
        T convert(R result);
    }

    /** The task completes with the converted result on a successful status, otherwise with an ApiException. */
    public static <R extends Result, T> Task<T> toTask(PendingResult<R> pending, ResultConverter<R, T> converter) {
        final TaskCompletionSource<T> task = new TaskCompletionSource<>();
        pending.whenReady(result -> {
            if (result.getStatus().isSuccess()) {
                task.setResult(converter.convert(result));
            } else {
                task.setException(new ApiException(result.getStatus()));
            }
        });
        return task.getTask();
    }
}
