/*
 * A preference titled from app_libraries that opens the Play services OssLicensesMenuActivity and
 * passes its own title as the "title" extra. Every constructor ends in initialize, either directly
 * or through the four-argument one.
 */
package com.garvorix.privacy;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public class OssLicensePreference extends Preference {
	public OssLicensePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.initialize();
	}
	public OssLicensePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}
	public OssLicensePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}
	public OssLicensePreference(Context context) {
		super(context, null);
		this.initialize();
	}

	/**
	 * Calling it again only re-sets the title and replaces the click listener.
	 */
	public final void initialize() {
		// Runs after the super constructor has read the attributes, so it replaces any title given
		// in XML.
		this.setTitle(R.string.app_libraries);
		this.setOnPreferenceClickListener(
				new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						final Context context = preference.getContext();

						final Intent intent = new Intent(context, OssLicensesMenuActivity.class);
						intent.putExtra("title", preference.getTitle());
						context.startActivity(intent);
						// Returning true marks the click as handled.
						return true;
					}
				}
		);
	}
}
