// Stand-in for Google Mobile Ads: the initialization listener; marks the settings manager initialized.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class InitializationListener implements Runnable {
    final MobileAdsSettingManager manager;

    public InitializationListener(MobileAdsSettingManager manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.initializing = false;
            manager.initialized = true;
        }
    }
}
