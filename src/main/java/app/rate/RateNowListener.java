/*
 * Handles the rate-now choice: it stores dontshowagain, reports rate_response_rate, then tries to
 * open the store link built by StoreLinks and finally dismisses the dialog.
 */
package app.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateNowListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final RateCallback callback;
    public final Context context;

    public RateNowListener(
            SharedPreferences.Editor editor,
            RateCallback callback,
            Context context) {
        this.editor = editor;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.apply();
        }
        // The callback is told before the store is opened, so it runs even if no link can be built
        // or launched.
        if (callback != null) {
            callback.onRateResponse("rate_response_rate");
        }

        // A null link, or no app able to view it, is ignored, and the dialog is still dismissed
        // afterwards.
        try {
            String link = StoreLinks.buildStoreLink(context, null, null, null);
            if (link != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException ignored) {
        }

        dialog.dismiss();
    }
}
