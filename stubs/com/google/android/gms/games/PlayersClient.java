// Stand-in for Google Play Games (PlayersClient): the client type only.
package com.google.android.gms.games;

public interface PlayersClient {
}
