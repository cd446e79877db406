// Stand-in for Google Play services common API (TaskApiCall and its Builder): holds the call a client runs.
package com.google.android.gms.common.api.internal;

public class TaskApiCall {

    public final RemoteCall call;

    TaskApiCall(RemoteCall call) {
        this.call = call;
    }

    public static class Builder<A, R> {

        /** The call to run. */
        public RemoteCall call;

        public Builder(Object features) {
        }

        public TaskApiCall build() {
            return new TaskApiCall(call);
        }
    }
}
