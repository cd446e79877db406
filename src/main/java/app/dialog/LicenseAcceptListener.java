/*
 * Button listener for accepting a license: it records acceptance in shared preferences, then
 * notifies an optional callback.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class LicenseAcceptListener
        implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final LicenseCallback callback;

    public LicenseAcceptListener(SharedPreferences preferences, LicenseCallback callback) {
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is saved before the callback runs; apply() updates the in-memory preferences at
        // once and writes to disk in the background.
        preferences.edit().putBoolean("pref_license_accepted", true).apply();
        if (callback != null)
            callback.onAccept();
    }
}
