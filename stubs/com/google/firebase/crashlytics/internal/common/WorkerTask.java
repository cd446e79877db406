// Stand-in for Firebase Crashlytics: the worker's wrapper around a non-fatal report task.
package com.google.firebase.crashlytics.internal.common;

public class WorkerTask implements Runnable {
    final NonFatalExceptionTask task;

    public WorkerTask(CrashlyticsBackgroundWorker worker, NonFatalExceptionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
