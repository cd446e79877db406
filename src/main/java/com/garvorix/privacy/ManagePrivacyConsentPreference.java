/*
 * A settings entry that opens the User Messaging Platform privacy options form. Each constructor
 * calls refreshSummary, which sets the key and summary and installs the click listener. It also
 * disables the entry and shows "-" whenever the consent status is anything but 3. The form needs
 * an Activity, so the click handler uses findActivity to unwrap the preference's context down to
 * one.
 */
package com.garvorix.privacy;

import consent.ConsentInformationProvider;
import consent.ConsentManager;
import consent.ConsentState;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ManagePrivacyConsentPreference extends Preference {
	public ManagePrivacyConsentPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.refreshSummary();
	}
	public ManagePrivacyConsentPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}
	public ManagePrivacyConsentPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.refreshSummary();
	}
	public ManagePrivacyConsentPreference(final Context context) {
		super(context, null);
		this.refreshSummary();
	}

	/**
	 * Unwraps ContextWrapper layers recursively until it finds an Activity; a null or non-wrapper
	 * context yields null, e.g. a ContextThemeWrapper around an Activity resolves after one step.
	 */
	public static Activity findActivity(Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			} else {
				return findActivity(((ContextWrapper) context).getBaseContext());
			}
		} else {
			return null;
		}
	}

	public final void refreshSummary() {
		this.setKey("PREF_MANAGE_PRIVACY_CONSENT_KEY");
		final Context context = this.getContext();
		final String summary = context.getString(R.string.legal_privacy_title_reset_consent);
		// Compared by content, so a repeated call leaves an unchanged summary alone.
		if (!TextUtils.equals(summary, this.getSummary())) {
			this.setSummary(summary);
		}
		final ConsentManager consentManager = ConsentManager.getInstance(context);
		// 状態 3 (同意取得済み) 以外では無効化してサマリを "-" にする
		if (((ConsentState) ((ConsentInformationProvider) consentManager.informationProvider).getInformation()).getStatus() != 3) {
			this.setEnabled(false);
			if (!TextUtils.equals("-", this.getSummary())) {
				this.setSummary("-");
			}
		}
		this.setOnPreferenceClickListener(
				new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(final Preference preference) {
						// With no Activity behind the context, nothing is shown.
						final Activity activity = findActivity(preference.getContext());
						if (activity != null) {
							UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
								@Override
								public void onConsentFormDismissed(@Nullable FormError formError) {
									// 結果は使わない
								}
							});
						}
						// Returning false leaves the click unconsumed, so the preference manager's
						// tree click listener still receives it.
						return false;
					}
				}
		);
	}
}
