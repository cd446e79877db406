/*
 * Installs in-app default values for Firebase Remote Config from an XML resource.
 */
package install.referrer;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigBootstrap {

    /**
     * Loads the defaults from the given XML resource into remote config. Calling it again loads
     * the same defaults again. The callers pass false for developerMode; remote config fetches
     * nothing here, so it changes nothing.
     */
    public static void setUpRemoteConfig(Context context, boolean developerMode, int xmlResId) {
        // The returned task is not awaited, so a read right after this call may come before the
        // defaults are in place.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(context, xmlResId);
    }
}
