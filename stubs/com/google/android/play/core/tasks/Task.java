// Stand-in for Play Core tasks: Task; its listeners run on their executors once it is complete.
package com.google.android.play.core.tasks;

import com.google.android.play.core.tasks.internal.ExecutorCompleteListener;

import java.util.ArrayDeque;

public class Task<T> {
    public final Listeners listeners = new Listeners();
    private boolean complete;
    private T result;

    /** Public for the completion source in the internal package. */
    public void complete(T result) {
        synchronized (this) {
            this.result = result;
            complete = true;
        }
        flush();
    }

    /** Dispatches the waiting listeners if the task is complete. */
    public void flush() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        listeners.dispatch(this);
    }

    /** The stand-in's tasks never fail. */
    public synchronized boolean isSuccessful() {
        return complete;
    }

    public Exception getException() {
        return null;
    }

    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public final class Listeners {
        private final ArrayDeque<ExecutorCompleteListener<T>> queue = new ArrayDeque<>();

        /**
         * Only queues the listener, so one added after completion runs only at the next flush,
         * unlike Play Core, where a listener added to a completed task runs at once.
         */
        public synchronized void add(ExecutorCompleteListener<T> listener) {
            queue.add(listener);
        }

        void dispatch(Task<T> task) {
            ExecutorCompleteListener<T> listener;
            while ((listener = poll()) != null) {
                listener.run(task);
            }
        }

        private synchronized ExecutorCompleteListener<T> poll() {
            return queue.poll();
        }
    }
}
