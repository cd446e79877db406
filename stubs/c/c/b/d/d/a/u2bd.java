// Stand-in for Google Play services common API (GoogleApiClient): runs enqueued calls at once on the calling thread.
package c.c.b.d.d.a;

import android.content.Context;

import com.google.android.gms.common.api.Result;

public class u2bd {

    public final Context context;

    public u2bd(Context context) {
        this.context = context;
    }

    /** enqueue: runs the call and returns it; its result is set when the call is done. */
    public <R extends Result, T extends c.c.b.d.d.a.a.u2bd<R>> T ʺ(T call) {
        call.execute(context);
        return call;
    }
}
