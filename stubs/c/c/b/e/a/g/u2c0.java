// Stand-in for Play Core tasks: a completion listener bound to its executor.
package c.c.b.e.a.g;

import java.util.concurrent.Executor;

public class u2c0<T> {
    final Executor executor;
    final u2ba<T> listener;

    public u2c0(Executor executor, u2ba<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void run(u2cf<T> task) {
        executor.execute(() -> listener.ʺ(task));
    }
}
