/*
 * Reports the device's API level from Build.VERSION.SDK_INT; SdkCompat picks it except on 1.5.
 */
package app.util.compat;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class CurrentSdkVersion implements SdkCompat.SdkVersion {
    @Override
    public int getSdkInt() { return Build.VERSION.SDK_INT; }
}
