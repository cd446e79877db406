// Stand-in for the User Messaging Platform (consent internals): privacy options requirement (0 unknown, 1 not required, 2 required).
package com.google.android.ump.internal;

public class PrivacyOptionsStatus {
    public static final int NOT_REQUIRED = 1;

    private final int value;

    public PrivacyOptionsStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
