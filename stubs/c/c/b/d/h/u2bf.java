// Stand-in for Google Play Games (LeaderboardsClient): the same client the named LeaderboardClient stands for.
package c.c.b.d.h;

public interface u2bf extends platform.play.games.api.LeaderboardClient {
}
