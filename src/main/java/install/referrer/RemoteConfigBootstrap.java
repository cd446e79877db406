package install.referrer;

import android.content.Context;

import c.c.d.l.u2c0;

public final class RemoteConfigBootstrap {

    /**
     * Loads the defaults from the given XML resource into remote config. Calling it again loads
     * the same defaults again. The callers pass false for developerMode; remote config fetches
     * nothing here, so it changes nothing.
     */
    public static void setUpRemoteConfig(Context context, boolean developerMode, int xmlResId) {
        u2c0.ʻ().setDefaultsAsync(context, xmlResId);
    }
}
