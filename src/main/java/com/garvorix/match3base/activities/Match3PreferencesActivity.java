/*
 * Settings screen inflated from the match3_preferences XML, with three credit entries. Each credit
 * entry opens a URL from string resources when tapped.
 */
package com.garvorix.match3base.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.ads.LinkPreferenceListener;

import com.garvorix.match3Game.R;

@SuppressWarnings("deprecation")
public class Match3PreferencesActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before bindCreditLink runs, because it searches the
        // inflated screen.
        addPreferencesFromResource(R.xml.match3_preferences);

        bindCreditLink(getString(R.string.pref_credits_stars_key), getString(R.string.pref_credits_stars_url));
        bindCreditLink(getString(R.string.pref_credits_bubbles_key), getString(R.string.pref_credits_bubbles_url));
        bindCreditLink(getString(R.string.pref_credits_hand_pointing_key), getString(R.string.pref_credits_hand_pointing_url));
    }

    /**
     * Looks up the preference by key and attaches a LinkPreferenceListener carrying the URL. The
     * key must exist in the inflated XML, because findPreference returns null for an unknown key
     * and the result is used directly.
     */
    public void bindCreditLink(String preferenceKey, String url) {
        Preference preference = getPreferenceScreen().findPreference(preferenceKey);
        preference.setOnPreferenceClickListener(new LinkPreferenceListener(this, url));
    }
}
