// Stand-in for Google Play Games (commit-snapshot request): writes the bytes and the metadata change.
package c.c.b.d.j.h;

import android.content.Context;

import c.c.b.d.h.c.u2ba;
import c.c.b.d.h.c.u2c0;

public class u2c8 implements c.c.b.d.d.a.a.u2cb {

    public final u2ba snapshot;
    public final u2c0 change;

    public u2c8(u2ba snapshot, u2c0 change) {
        this.snapshot = snapshot;
        this.change = change;
    }

    @Override
    public Object run(Context context) throws Exception {
        return u2c7.commit(context, snapshot, change);
    }
}
