// Stand-in for Firebase Crashlytics: a log message task; writes the message to Logcat.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public class LogMessageTask implements Runnable {
    final long timestamp;
    final String message;

    public LogMessageTask(CrashlyticsController controller, long timestamp, String message) {
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        Log.i(CrashlyticsController.TAG, timestamp + " " + message);
    }
}
