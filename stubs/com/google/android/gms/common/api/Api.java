// Stand-in for Google Play services common API (Api): only its ClientKey.
package com.google.android.gms.common.api;

public final class Api {

    /** ClientKey: names an API. */
    public static final class ClientKey<C> {
    }
}
