// Stand-in for Google Mobile Ads: the feature flags.
package app.signal.params;

import android.content.Context;

public class f_2 {
    /** Initialization functionality is available. */
    public static final u2ce<Boolean> h2 = new u2ce<>(Boolean.TRUE);

    public static void ʺ(Context context) {
    }
}
