// Stand-in for Firebase Crashlytics: a non-fatal exception report; writes it to Logcat.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import java.util.Date;

public class NonFatalExceptionTask implements Runnable {
    final Date date;
    final Throwable throwable;
    final Thread thread;

    public NonFatalExceptionTask(CrashlyticsController controller, Date date, Throwable throwable, Thread thread) {
        this.date = date;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.e(CrashlyticsController.TAG, "Non-fatal exception at " + date + " on thread " + thread.getName(), throwable);
    }
}
