// Stand-in for Google Play services common API (RemoteCall): the work of a client call, done locally here.
package c.c.b.d.d.a.a;

import android.content.Context;

public interface u2cb {
    Object run(Context context) throws Exception;
}
