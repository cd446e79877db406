// Stand-in for Google Play Games (PlayersClientImpl): runs its calls locally.
package c.c.b.d.j.h;

import android.app.Activity;

public class u2cc extends c.c.b.d.d.a.u2bc implements c.c.b.d.h.u2ba {

    public u2cc(Activity activity, c.c.b.d.h.u2be.Options options) {
        super(activity, options);
    }
}
