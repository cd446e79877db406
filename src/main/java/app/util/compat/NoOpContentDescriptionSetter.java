/*
 * Content description setter that ignores its arguments, used below the Donut API level.
 */
package app.util.compat;

import android.view.View;

public class NoOpContentDescriptionSetter implements ContentDescriptionCompat.ContentDescriptionSetter {
    @Override
    public void setContentDescription(View view, String contentDescription) { }
}
