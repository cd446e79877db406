/*
 * Handles the never choice of a rate prompt: it stores dontshowagain, dismisses the dialog, then
 * reports rate_response_never.
 */
package app.rate;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateNeverListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final RateCallback callback;

    public RateNeverListener(
            SharedPreferences.Editor editor,
            RateCallback callback) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null editor skips the preference write, but the dialog is still dismissed and the
        // callback still notified.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.apply();
        }
        dialog.dismiss();
        if (callback != null) {
            callback.onRateResponse("rate_response_never");
        }
    }
}
