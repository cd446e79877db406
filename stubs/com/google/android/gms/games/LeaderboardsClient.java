// Stand-in for Google Play Games (LeaderboardsClient): the client type.
package com.google.android.gms.games;

public interface LeaderboardsClient {
}
