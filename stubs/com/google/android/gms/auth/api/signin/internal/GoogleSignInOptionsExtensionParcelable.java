// Stand-in for Google Sign-In (an options extension): only its type.
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {

    public int type;
}
