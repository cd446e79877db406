// Stand-in for Google Sign-In (the sign-in mode table): mode 1 and 2 map to themselves, mode 3 to the default branch.
package com.google.android.gms.auth.api.signin.internal;

public final class SignInModeTable {
    public static final int[] MODES = {1, 2, 3};
}
