// Stand-in for Firebase Crashlytics: CrashlyticsCore, the core, holding the start time and the controller.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    public final long startTime = System.currentTimeMillis();
    public final CrashlyticsController controller = new CrashlyticsController();
}
