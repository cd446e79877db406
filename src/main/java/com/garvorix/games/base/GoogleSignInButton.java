/*
 * Wraps a Play services SignInButton in a LinearLayout and hands taps on that inner button to the
 * listener most recently set on this layout.
 */
package com.garvorix.games.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.SignInButton;

public class GoogleSignInButton extends LinearLayout
        implements View.OnClickListener {
    public OnClickListener clickListener = null;

    public GoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        SignInButton mSignInButton = new SignInButton(getContext(), null);
        mSignInButton.setOnClickListener(this);
        addView(mSignInButton);
    }

    @Override
    final public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
    }

    /**
     * Stores the listener instead of attaching it to the layout, so only taps on the inner button
     * reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
