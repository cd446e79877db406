/*
 * A preference that, when tapped, sends an ACTION_VIEW intent for a privacy-policy page; the page
 * name comes from the "url" string in the preference's extras.
 */
package com.garvorix.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class LinkPreference extends Preference {
	public String url;
	public int linkType;

	public LinkPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.initialize();
	}
	public LinkPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		// Defaults defStyleRes to 0 and reaches initialize through the four-argument constructor.
		this(context, attrs, defStyleAttr, 0);
	}
	public LinkPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}
	public LinkPreference(Context context) {
		super(context, null);
		this.initialize();
	}

	private void initialize() {
		this.setOnPreferenceClickListener(
				new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The address joins a fixed base, the extras value and ".html"; a value of
						// "terms" ends the path in "terms.html".
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/privacypolicy/" + preference.getExtras().getString("url") + ".html"));
						preference.getContext().startActivity(intent);
						// Returning true marks the click as handled.
						return true;
					}
				}
		);
	}
}
