/*
 * Handles the later choice of a rate prompt: it dismisses the dialog and reports
 * rate_response_later, without storing the dontshowagain flag that the other rate listeners set.
 */
package app.rate;

import android.content.DialogInterface;

public final class RateLaterListener implements DialogInterface.OnClickListener {
    public final RateCallback callback;

    public RateLaterListener(RateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onRateResponse("rate_response_later");
        }

    }
}
