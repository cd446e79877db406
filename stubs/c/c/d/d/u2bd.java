// Stand-in for Firebase Crashlytics: FirebaseCrashlytics; its reports go to Logcat.
package c.c.d.d;

import c.c.d.d.a.c.i;

public class u2bd {
    private static final u2bd instance = new u2bd();

    public final i ʺ = new i();

    /** getInstance */
    public static u2bd ʺ() {
        return instance;
    }
}
