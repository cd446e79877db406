// Stand-in for Firebase Crashlytics: a log message task; writes the message to Logcat.
package c.c.d.d.a.c;

import android.util.Log;

public class u2ca implements Runnable {
    final long timestamp;
    final String message;

    public u2ca(u2e0 controller, long timestamp, String message) {
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        Log.i(u2e0.TAG, timestamp + " " + message);
    }
}
