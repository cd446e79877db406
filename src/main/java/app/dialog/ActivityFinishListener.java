/*
 * Dialog button listener that finishes the held activity whichever button was pressed, since the
 * which argument is ignored.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityFinishListener
        implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
