/*
 * Picks one SdkVersion at class load: legacy when the release begins with 1.5, otherwise current.
 */
package app.util.compat;

import android.os.Build;

public class SdkCompat {
    public static interface SdkVersion {
        public int getSdkInt();
    }

    public static final SdkVersion sdk
            = Build.VERSION.RELEASE.startsWith("1.5") ? new LegacySdkVersion() : new CurrentSdkVersion();
}
