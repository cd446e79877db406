// Stand-in for Google Play Games (LeaderboardsClient, named form): the client type.
package platform.play.games.api;

public interface LeaderboardClient {
}
