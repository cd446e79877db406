// Stand-in for Google Mobile Ads: the initialization listener; marks the settings manager initialized.
package app.signal.params;

import android.content.Context;

public class cm2 implements Runnable {
    final am2 manager;

    public cm2(am2 manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.ʻ) {
            manager.ʽ = false;
            manager.ʾ = true;
        }
    }
}
