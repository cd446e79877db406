// Stand-in for Play Core tasks: a completion listener bound to its executor.
package com.google.android.play.core.tasks.internal;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.concurrent.Executor;

public class ExecutorCompleteListener<T> {
    final Executor executor;
    final OnCompleteListener<T> listener;

    public ExecutorCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void run(Task<T> task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
