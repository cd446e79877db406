// Stand-in for Google Play services common API (RemoteCall): the work of a client call, done locally here.
package com.google.android.gms.common.api.internal;

import android.content.Context;

public interface RemoteCall {
    Object run(Context context) throws Exception;
}
