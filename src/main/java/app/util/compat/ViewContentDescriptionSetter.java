/*
 * Passes the text to View.setContentDescription; ContentDescriptionCompat selects it only on Donut
 * or later.
 */
package app.util.compat;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("NewApi")
public class ViewContentDescriptionSetter implements ContentDescriptionCompat.ContentDescriptionSetter {
    @Override
    public void setContentDescription(View view, String contentDescription) {
        view.setContentDescription(contentDescription);
    }
}
