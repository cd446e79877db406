// Stand-in for Google Play Games (PlayersClientImpl): runs its calls locally.
package com.google.android.gms.games.internal;

import android.app.Activity;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayersClient;

public class PlayersClientImpl extends GoogleApi implements PlayersClient {

    public PlayersClientImpl(Activity activity, Games.GamesOptions options) {
        super(activity, options);
    }
}
