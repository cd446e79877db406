/*
 * Wraps one inner view in a LinearLayout: a Play services SignInButtonImpl when it can be built,
 * or else a plain Button with a load-failure text. Clicks on that view reach clickListener with
 * the wrapper as the source.
 */
package com.garvorix.games.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.common.internal.SignInButtonImpl;

import com.garvorix.match3Game.R;

public class GoogleSignInButton extends LinearLayout implements View.OnClickListener {
	public GoogleSignInButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		View button = null;
		try {
			button = new SignInButtonImpl(this.getContext());
		} catch (final Throwable e) {
			button = new Button(this.getContext());
			((Button)button).setText(R.string.cannot_load_play_games);
		}
		button.setOnClickListener(this);
		this.addView(button);
	}

	public OnClickListener clickListener = null;
	@Override
	public final void onClick(final View v) {
		if (this.clickListener != null) {
			this.clickListener.onClick(this);
		}
	}
	@Override
	public void setOnClickListener(final OnClickListener l) {
		this.clickListener = l;
	}
}
