// Stand-in for the User Messaging Platform (consent internals): consent information; privacy options are not required.
package com.google.android.ump.internal;

public class ConsentState {
    private final PrivacyOptionsStatus privacyOptionsStatus = new PrivacyOptionsStatus(PrivacyOptionsStatus.NOT_REQUIRED);

    public PrivacyOptionsStatus getPrivacyOptionsStatus() {
        return privacyOptionsStatus;
    }
}
