/*
 * A preference click handler that finds the Activity behind the preference's context and opens the
 * User Messaging Platform privacy-options form there, so the user can change their consent.
 */
package listener;

import android.app.Activity;
import android.preference.Preference;

import com.garvorix.privacy.ManageGDPRConsentPreference;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Opens the consent platform's privacy-options form from a preference.
 */
public final class ConsentPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public ConsentPreferenceClickListener(Preference preference, int state) {
    }

    @Override
    public boolean onPreferenceClick(Preference clicked) {
        final Activity activity = ManageGDPRConsentPreference.findActivity(clicked.getContext());
        // Without an Activity the form cannot be shown, and the click falls through.
        if (activity != null) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(FormError formError) {
                    // The result is not used.
                }
            });
        }
        // Returning false leaves the click unhandled, so the preference's default click handling
        // still runs after the form is requested.
        return false;
    }
}
