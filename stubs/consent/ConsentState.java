// Stand-in for the User Messaging Platform (consent internals): consent information; privacy options are not required.
package consent;

public class ConsentState {
    private final PrivacyOptionsStatus privacyOptionsStatus = new PrivacyOptionsStatus(PrivacyOptionsStatus.NOT_REQUIRED);

    public Object getPrivacyOptionsStatus() {
        return privacyOptionsStatus;
    }
}
