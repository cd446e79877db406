// Stand-in for Google Play Games (open-snapshot request): opens or creates a stored snapshot.
package c.c.b.d.j.h;

import android.content.Context;

public class u2c9 implements c.c.b.d.d.a.a.u2cb {

    public final String name;
    public final boolean createIfNotFound;

    public u2c9(String name, boolean createIfNotFound, int conflictPolicy) {
        this.name = name;
        this.createIfNotFound = createIfNotFound;
    }

    @Override
    public Object run(Context context) throws Exception {
        return u2c7.open(context, name, createIfNotFound);
    }
}
