// Stand-in for Google Play services common API (GoogleApi): a client that runs its calls locally and answers with a task.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApi {

    /** The context the client was made with. */
    public final Context context;
    /** The client's options. */
    public final Object options;
    /** The API client. */
    public final GoogleApiClient apiClient;

    public GoogleApi(Context context, Object options) {
        this.context = context;
        this.options = options;
        apiClient = new GoogleApiClient(context);
    }

    /** Runs a call; the task holds what it returns or the exception it throws. */
    public Task doCall(int method, TaskApiCall call) {
        // The method argument is ignored, and the call runs at once on the calling thread, so the
        // task is already complete, unlike Play services, whose tasks complete later.
        return run(call.call);
    }

    protected Task<Object> run(RemoteCall call) {
        try {
            return Tasks.forResult(call.run(context));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
