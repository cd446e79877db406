// Stand-in for Google Play Games (LeaderboardsClientImpl): the named LeaderboardClientImpl under its obfuscated name.
package c.c.b.d.j.h;

import android.app.Activity;

import platform.play.games.internal.client.LeaderboardClientImpl;

public class u2bf extends LeaderboardClientImpl implements c.c.b.d.h.u2bf {

    public u2bf(Activity activity, c.c.b.d.h.u2be.Options options) {
        super(activity, options);
    }
}
