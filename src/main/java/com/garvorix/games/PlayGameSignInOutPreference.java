/*
 * A settings entry with a fixed key, title and summary, which replace any set from XML attributes.
 * When tapped, it starts sign-in by reaching the hosting PreferenceFragment through the preference
 * manager's tree click listener and calling its signInActivity's startSignInIntent.
 */
package com.garvorix.games;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class PlayGameSignInOutPreference extends Preference {
	public PlayGameSignInOutPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.setKey("PREF_PLAY_GAMES_KEY");
		this.setTitle(R.string.play_games_sign_in_out);
		this.setSummary(this.getContext().getString(R.string.play_games_sign_in_out_summary));
		this.setOnPreferenceClickListener(
				new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(final Preference preference) {
						((PreferenceFragment)preference.getPreferenceManager().getOnPreferenceTreeClickListener()).signInActivity.startSignInIntent();
						// Returning true marks the click as handled.
						return true;
					}
				}
		);
	}
}
