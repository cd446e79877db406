// Stand-in for Google Play services utilities (component enabling): a plain local version.
package c.c.b.d.c;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

public final class u2ba {

    /** Sets a component's enabled state; a component the manifest does not declare is left alone. */
    public static void z(PackageManager packageManager, ComponentName component, int state) {
        try {
            packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException e) {
            Log.d("ServicesStandIn", "Component not declared: " + component.getClassName());
        }
    }
}
