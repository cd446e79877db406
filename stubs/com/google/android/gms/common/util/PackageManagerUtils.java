// Stand-in for Google Play services utilities (component enabling): a plain local version.
package com.google.android.gms.common.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

public final class PackageManagerUtils {

    /** Sets a component's enabled state; a component the manifest does not declare is left alone. */
    public static void setComponentEnabledSetting(PackageManager packageManager, ComponentName component, int state) {
        try {
            packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException e) {
            Log.d("ServicesStandIn", "Component not declared: " + component.getClassName());
        }
    }
}
