// Stand-in for Google Play services common API (GoogleApi): a client that runs its calls locally and answers with a task.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApi {

    /** The context the client was made with. */
    public final Context ʺ;
    /** The client's options. */
    public final Object ʼ;
    /** The API client. */
    public final GoogleApiClient ˀ;

    public GoogleApi(Context context, Object options) {
        ʺ = context;
        ʼ = options;
        ˀ = new GoogleApiClient(context);
    }

    /** Runs a call; the task holds what it returns or the exception it throws. */
    public Task ʼ(int method, TaskApiCall call) {
        return run(call.call);
    }

    protected Task<Object> run(RemoteCall call) {
        try {
            return Tasks.forResult(call.run(ʺ));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
