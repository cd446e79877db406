// Stand-in for Google Play services base (the sign-in button view): a plain button.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.widget.Button;

public class SignInButtonImpl extends Button {

    public SignInButtonImpl(Context context) {
        super(context);
        setText("Sign in");
    }
}
