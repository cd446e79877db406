// Stand-in for the User Messaging Platform (consent): privacy options are not required; the form reports dismissed at once.
package com.google.android.ump;

import android.app.Activity;

public final class UserMessagingPlatform {

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
