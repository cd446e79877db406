// Stand-in for Google Play Games (Games): the options the games clients are made with.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    /** Games options. */
    public static final class GamesOptions {
    }

    public static GamesOptions getGamesOptions(GoogleSignInAccount account) {
        return new GamesOptions();
    }
}
