// Stand-in for Google Mobile Ads: the signal collector set up at initialization.
package app.signal.params;

import android.content.Context;

public class aa {
    public static aa ʻ;

    public void ʺ(Context context, String appId) {
    }
}
