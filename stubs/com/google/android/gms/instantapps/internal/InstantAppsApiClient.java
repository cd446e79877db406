// Stand-in for Google Play Instant (the instant-apps client type named by its API key): a type only.
package com.google.android.gms.instantapps.internal;

public final class InstantAppsApiClient {
}
