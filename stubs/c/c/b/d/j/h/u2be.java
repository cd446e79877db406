// Stand-in for Google Play Games (a call that runs another call): passes the work on.
package c.c.b.d.j.h;

import android.content.Context;

public class u2be implements c.c.b.d.d.a.a.u2cb {

    private final c.c.b.d.d.a.a.u2cb call;

    public u2be(c.c.b.d.d.a.a.u2cb call) {
        this.call = call;
    }

    @Override
    public Object run(Context context) throws Exception {
        return call.run(context);
    }
}
