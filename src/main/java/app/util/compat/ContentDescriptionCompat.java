/*
 * Picks once, at class load, a setter that applies content descriptions on Donut and later and
 * ignores them on older SDKs.
 */
package app.util.compat;

import android.os.Build;
import android.view.View;

public class ContentDescriptionCompat {
    public static interface ContentDescriptionSetter {
        public void setContentDescription(View view, String contentDescription);
    }

    public static final ContentDescriptionSetter impl = SdkCompat.sdk.getSdkInt() >= Build.VERSION_CODES.DONUT
            ? new ViewContentDescriptionSetter()
            : new NoOpContentDescriptionSetter();
}
