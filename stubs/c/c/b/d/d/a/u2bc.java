// Stand-in for Google Play services common API (GoogleApi): a client that runs its calls locally and answers with a task.
package c.c.b.d.d.a;

import android.content.Context;

import c.c.b.d.d.a.a.u2cb;
import c.c.b.d.d.a.a.u2cd;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
    public Task ʼ(int method, u2cd call) {
        return run(call.call);
    }

    protected Task<Object> run(u2cb call) {
        try {
            return Tasks.forResult(call.run(ʺ));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
