// Stand-in for Firebase Crashlytics: the controller, holding the worker that writes reports.
package c.c.d.d.a.c;

public class u2e0 {
    static final String TAG = "CrashlyticsStandIn";

    public final u2c1 ʿ = new u2c1();
}
