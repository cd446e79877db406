// Stand-in for Google Play Instant (InstantApps): the API key.
package com.google.android.gms.instantapps;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.instantapps.internal.InstantAppsApiClient;

public final class InstantApps {

    public static final Api.ClientKey<InstantAppsApiClient> ʺ = new Api.ClientKey<>();
}
