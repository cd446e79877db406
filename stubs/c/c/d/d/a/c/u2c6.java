// Stand-in for Firebase Crashlytics: the worker's wrapper around a non-fatal report task.
package c.c.d.d.a.c;

public class u2c6 implements Runnable {
    final u2cb task;

    public u2c6(u2c1 worker, u2cb task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
