/*
 * Copies a switch preference into the gad_rdp entry of the default shared preferences each time
 * the switch changes, then lets the change be saved.
 */
package listener;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.garvorix.privacy.RestrictedDataProcessingPreference;

/**
 * Passes the switch to the ads SDK: restricted data processing is read from the default shared
 * preferences as the int "gad_rdp" (1 = restricted); switching off removes it.
 */
public final class RestrictedProcessingChangeListener implements Preference.OnPreferenceChangeListener {

    public RestrictedProcessingChangeListener(RestrictedDataProcessingPreference preference) {
    }

    @Override
    public boolean onPreferenceChange(Preference changed, Object newValue) {
        // Anything but Boolean.TRUE, null included, counts as off and removes the entry.
        boolean restricted = Boolean.TRUE.equals(newValue);
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(changed.getContext()).edit();
        if (restricted) {
            editor.putInt("gad_rdp", 1);
        } else {
            editor.remove("gad_rdp");
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // change when it returns.
        editor.apply();
        // True lets the switch store its new state under its key.
        return true;
    }
}
