// Stand-in for Google Mobile Ads: the signal collector set up at initialization.
package app.signal.params;

import android.content.Context;

public class aa {
    public static aa ʻ;

    Context context;

    public void ʺ(Context context, String appId) {
        this.context = context.getApplicationContext();
    }
}
