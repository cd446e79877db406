// Stand-in for Google Mobile Ads: the settings manager behind MobileAds.initialize and setAppMuted.
package app.signal.params;

import android.content.Context;
import android.util.Log;

public class am2 {
    private static final am2 instance = new am2();

    public final Object ʻ = new Object();
    /** Initializing / initialized. */
    public boolean ʽ;
    public boolean ʾ;
    public wk2 ʼ;
    public dm2 ˁ;

    public static am2 ʼ() {
        return instance;
    }

    /** Connects the settings service (a local one here). */
    public void ʻ(Context context) {
        if (ʼ == null) {
            ʼ = new LocalSettings();
        }
    }

    /** Version string of the settings service. */
    public String ʺ() {
        return "stand-in";
    }

    static final class LocalSettings implements wk2 {
        @Override
        public void z4(ga settings) {
        }

        @Override
        public void d0() {
            Log.d("Ads", "Mobile Ads initialized");
        }

        @Override
        public void J6(String appId, c.c.b.d.f.u2bb<?> listener) {
            if (listener.ʺ instanceof Runnable) {
                ((Runnable) listener.ʺ).run();
            }
        }

        @Override
        public void l3(boolean muted) {
            Log.d("Ads", "App muted: " + muted);
        }
    }
}
