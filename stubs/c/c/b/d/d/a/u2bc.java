// Stand-in for Google Play services common API (GoogleApi): a client that runs its calls locally and answers with a task.
package c.c.b.d.d.a;

import android.content.Context;

import c.c.b.d.d.a.a.u2cb;
import c.c.b.d.d.a.a.u2cd;
import c.c.b.d.m.g;
import c.c.b.d.m.u2c6;

public class u2bc {

    /** The context the client was made with. */
    public final Context ʺ;
    /** The client's options. */
    public final Object ʼ;
    /** The API client. */
    public final u2bd ˀ;

    public u2bc(Context context, Object options) {
        ʺ = context;
        ʼ = options;
        ˀ = new u2bd(context);
    }

    /** Runs a call; the task holds what it returns or the exception it throws. */
    public u2c6 ʼ(int method, u2cd call) {
        return run(call.call);
    }

    protected g<Object> run(u2cb call) {
        g<Object> task = new g<>();
        Object result;
        try {
            result = call.run(ʺ);
        } catch (Exception e) {
            task.fail(e);
            return task;
        }
        task.ˎ(result);
        return task;
    }
}
