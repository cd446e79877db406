// Stand-in for Google Play Games (the achievements-intent call): opens StandInGamesActivity.
package c.c.b.d.j.h;

import com.google.android.gms.games.StandInGamesActivity;

public final class u2cb {

    public static final c.c.b.d.d.a.a.u2cb ʺ =
            context -> StandInGamesActivity.intent(context, "Achievements", "No achievements unlocked yet.");
}
