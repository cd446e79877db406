// Stand-in for Google Play Games (resolve-conflict request): the given contents become the stored version.
package c.c.b.d.j.h;

import android.content.Context;

import c.c.b.d.h.c.u2bb;
import c.c.b.d.h.c.u2bc;
import c.c.b.d.h.c.u2c0;

public class u2ca implements c.c.b.d.d.a.a.u2cb {

    public final String conflictId;
    public final u2c0 change;
    public final u2bb contents;

    public u2ca(String conflictId, String snapshotId, u2c0 change, u2bb contents) {
        this.conflictId = conflictId;
        this.change = change;
        this.contents = contents;
    }

    @Override
    public Object run(Context context) throws Exception {
        return u2c7.resolve(context, conflictId, change, (u2bc) contents);
    }
}
