// Stand-in for Play Core tasks: the library's internal TaskCompletionSource (Play Core has no public one).
package com.google.android.play.core.tasks.internal;

import com.google.android.play.core.tasks.Task;

public class TaskCompletionSource<T> {
    public final Task<T> task = new Task<>();

    public TaskCompletionSource() {
    }

    public void setResult(T result) {
        task.complete(result);
    }
}
