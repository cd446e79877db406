// Stand-in for Google Mobile Ads: the client singletons, holder of the flag reader.
package com.google.android.gms.ads.internal.client;

public class ClientSingletons {
    public static final ClientSingletons instance = new ClientSingletons();

    public final Flags flags = new Flags();

    public static final class Flags {
        /** No flags are served remotely, so each flag reads as its default. */
        public <T> T get(Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}
