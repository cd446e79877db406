// Stand-in for Google Play Games (leaderboard-intent request): which leaderboard to show.
package c.c.b.d.j.h;

public class u2c0 {

    public final String leaderboardId;

    public u2c0(String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
    }
}
