// Stand-in for Google Play Games (a call that runs another call): passes the work on.
package com.google.android.gms.games.internal;

import android.content.Context;
import com.google.android.gms.common.api.internal.RemoteCall;

public class DelegatingCall implements RemoteCall {

    private final RemoteCall call;

    public DelegatingCall(RemoteCall call) {
        this.call = call;
    }

    @Override
    public Object run(Context context) throws Exception {
        return call.run(context);
    }
}
