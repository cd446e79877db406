// Stand-in for the User Messaging Platform (consent internals): the per-app consent state holder.
package com.google.android.ump.internal;

import android.content.Context;

public class ConsentRegistry {
    private static ConsentRegistry instance;

    public final ConsentState consentState = new ConsentState();

    public static synchronized ConsentRegistry from(Context context) {
        if (instance == null) {
            instance = new ConsentRegistry();
        }
        return instance;
    }
}
