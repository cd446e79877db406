// Stand-in for Firebase Crashlytics: a non-fatal exception report; writes it to Logcat.
package c.c.d.d.a.c;

import android.util.Log;

import java.util.Date;

public class u2cb implements Runnable {
    final Date date;
    final Throwable throwable;
    final Thread thread;

    public u2cb(u2e0 controller, Date date, Throwable throwable, Thread thread) {
        this.date = date;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.e(u2e0.TAG, "Non-fatal exception at " + date + " on thread " + thread.getName(), throwable);
    }
}
