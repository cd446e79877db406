// Stand-in for Google Play Games (the games client type named by its API key): a type only.
package com.google.android.gms.games.internal;

public final class GamesClientImpl {
}
