// Stand-in for Google Play Games (Games): the API key and the options the games clients are made with.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.internal.GamesClientImpl;

public final class Games {

    public static final Api.ClientKey<GamesClientImpl> ʺ = new Api.ClientKey<>();

    /** Games options. */
    public static final class GamesOptions {
    }

    public static GamesOptions ʺ(GoogleSignInAccount account) {
        return new GamesOptions();
    }
}
