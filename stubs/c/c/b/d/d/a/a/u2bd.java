// Stand-in for Google Play services common API (ApiMethodImpl): a call that sets its own result when run.
package c.c.b.d.d.a.a;

import android.content.Context;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;

public abstract class u2bd<R extends Result> extends BasePendingResult<R> {

    public u2bd(c.c.b.d.d.a.u2bd apiClient) {
    }

    /** Does the work and sets the result. */
    public abstract void execute(Context context);
}
