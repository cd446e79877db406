// Stand-in for Firebase Crashlytics: CrashlyticsController, the controller, holding the worker that writes reports.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsController {
    static final String TAG = "CrashlyticsStandIn";

    public final CrashlyticsBackgroundWorker backgroundWorker = new CrashlyticsBackgroundWorker();
}
