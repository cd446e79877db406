// Stand-in for Firebase Crashlytics: the worker; runs each report task at once and never throws.
package c.c.d.d.a.c;

import android.util.Log;

public class u2c1 {
    public void ʻ(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Log.e(u2e0.TAG, "Crashlytics task failed", t);
        }
    }
}
