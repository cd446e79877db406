// Stand-in for Play Core tasks: Task; its listeners run on their executors once it is complete.
package c.c.b.e.a.g;

import java.util.ArrayDeque;

public class u2cf<T> {
    public final Listeners ʻ = new Listeners();
    private boolean complete;
    private T result;

    void complete(T result) {
        synchronized (this) {
            this.result = result;
            complete = true;
        }
        ʼ();
    }

    /** Dispatches the waiting listeners if the task is complete. */
    public void ʼ() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        ʻ.dispatch(this);
    }

    /** isSuccessful; the stand-in's tasks never fail. */
    public synchronized boolean ʿ() {
        return complete;
    }

    /** getException */
    public Exception ʽ() {
        return null;
    }

    /** getResult */
    public synchronized T ʾ() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public final class Listeners {
        private final ArrayDeque<u2c0<T>> queue = new ArrayDeque<>();

        public synchronized void ʺ(u2c0<T> listener) {
            queue.add(listener);
        }

        void dispatch(u2cf<T> task) {
            u2c0<T> listener;
            while ((listener = poll()) != null) {
                listener.run(task);
            }
        }

        private synchronized u2c0<T> poll() {
            return queue.poll();
        }
    }
}
