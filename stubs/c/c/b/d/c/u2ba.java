// Stand-in for Google Play services utilities (ads logging, component enabling): plain local versions.
package c.c.b.d.c;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

public final class u2ba {

    private static final String ADS_TAG = "Ads";

    public static void w3(String message) {
        Log.w(ADS_TAG, message);
    }

    public static void l3(String message, Throwable t) {
        Log.e(ADS_TAG, message, t);
    }

    public static void g3(String message, Throwable t) {
        Log.e(ADS_TAG, message, t);
    }

    public static void p3(String message, Throwable t) {
        Log.w(ADS_TAG, message, t);
    }

    /** Sets a component's enabled state; a component the manifest does not declare is left alone. */
    public static void z(PackageManager packageManager, ComponentName component, int state) {
        try {
            packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException e) {
            Log.d("ServicesStandIn", "Component not declared: " + component.getClassName());
        }
    }
}
