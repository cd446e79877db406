// Stand-in for Google Play services Tasks (the task implementation): completes once with a result or an exception and runs its listeners.
package c.c.b.d.m;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class g<TResult> extends u2c6<TResult> {

    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public g() {
    }

    /** Completes the task with a result. */
    public void ˎ(TResult value) {
        finish(value, null);
    }

    /** Completes the task with a failure. */
    public void fail(Exception e) {
        finish(null, e);
    }

    private void finish(TResult value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            lock.notifyAll();
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    /** Runs r now if the task is complete, otherwise when it completes. */
    private void whenComplete(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    /** Blocks until the task is complete. */
    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            while (!complete) {
                lock.wait();
            }
        }
    }

    @Override
    public boolean ˊ() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public Exception ˁ() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult ˆ() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends c.c.b.d.d.a.u2bb> TResult ˇ(Class<X> exceptionType) throws X {
        synchronized (lock) {
            if (complete && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
        }
        return ˆ();
    }

    @Override
    public u2c6<TResult> ʻ(Activity activity, u2bd<TResult> listener) {
        whenComplete(() -> u2c8.ʺ.execute(() -> listener.ʺ(this)));
        return this;
    }

    /** addOnSuccessListener */
    public u2c6<TResult> ʽ(Executor executor, u2bf<TResult> listener) {
        whenComplete(() -> {
            if (ˊ()) {
                executor.execute(() -> listener.ʻ(result));
            }
        });
        return this;
    }

    /** addOnFailureListener */
    public u2c6<TResult> ʼ(Executor executor, u2be listener) {
        whenComplete(() -> {
            if (!ˊ()) {
                executor.execute(() -> listener.ʼ(exception));
            }
        });
        return this;
    }

    /** continueWithTask: the returned task completes with the outcome of the task the continuation returns. */
    public <R> u2c6<R> ˀ(Executor executor, u2ba<TResult, u2c6<R>> continuation) {
        final g<R> next = new g<>();
        whenComplete(() -> executor.execute(() -> {
            u2c6<R> followUp;
            try {
                followUp = continuation.ʺ(this);
            } catch (Exception e) {
                next.fail(e);
                return;
            }
            if (followUp == null) {
                next.fail(new NullPointerException("Continuation returned null"));
                return;
            }
            final g<R> inner = (g<R>) followUp;
            inner.whenComplete(() -> {
                if (inner.ˊ()) {
                    next.ˎ(inner.ˆ());
                } else {
                    next.fail(inner.ˁ());
                }
            });
        }));
        return next;
    }
}
