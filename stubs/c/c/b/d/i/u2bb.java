// Stand-in for Google Play Instant (InstantAppsClient): runs its calls locally.
package c.c.b.d.i;

import android.content.Context;

public class u2bb extends c.c.b.d.d.a.u2bc {

    public u2bb(Context context) {
        super(context, null);
    }
}
