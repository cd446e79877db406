// Stand-in for Google Play Games (the achievements-intent call): opens StandInGamesActivity.
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.StandInGamesActivity;

public final class AchievementsIntentCall {

    /**
     * The text is fixed, whatever the player has unlocked.
     */
    public static final RemoteCall CALL =
            context -> StandInGamesActivity.intent(context, "Achievements", "No achievements unlocked yet.");
}
