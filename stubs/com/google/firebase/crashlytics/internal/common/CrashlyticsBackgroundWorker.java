// Stand-in for Firebase Crashlytics: CrashlyticsBackgroundWorker, the worker; runs each report task at once and never throws.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public class CrashlyticsBackgroundWorker {
    /**
     * Runs on the caller's thread, unlike Crashlytics, which queues its tasks on its own
     * background thread.
     */
    public void submit(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Log.e(CrashlyticsController.TAG, "Crashlytics task failed", t);
        }
    }
}
