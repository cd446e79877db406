/*
 * Finishes the held activity when a dialog is cancelled, so dismissing a cancelable dialog also
 * closes that activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityCancelListener
        implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public ActivityCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
