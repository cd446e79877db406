/*
 * A switch in the settings screen for restricted data processing. Each constructor runs the same
 * setup, which fixes the preference key, sets the title and summary from string resources, and
 * routes toggles to a RestrictedProcessingChangeListener that is handed this preference.
 */
package com.garvorix.privacy;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import com.garvorix.match3Game.R;

import listener.RestrictedProcessingChangeListener;

public class RestrictedDataProcessingPreference extends SwitchPreference {

    final static public int DEFAULT_STATE = 0;

    public RestrictedDataProcessingPreference(Context context) {
        super(context);
        initPreference();
    }

    /**
     * Runs after the superclass constructor, so the fixed key replaces any key given in the XML
     * attributes. The stored switch value is kept under this key.
     */
    public final void initPreference() {
        setKey("pref_restricted_data_processing_key");
        setTitle(R.string.pref_restricted_data_processing_title);
        setSummary(R.string.pref_restricted_data_processing_summary);
        // Toggles go to the listener before the new value is kept; Preference ignores a change
        // when that listener returns false.
        setOnPreferenceChangeListener(new RestrictedProcessingChangeListener(this));
    }

    public RestrictedDataProcessingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreference();
    }

    public RestrictedDataProcessingPreference(Context context, AttributeSet attrs,
                                              int defStyle) {
        super(context, attrs, defStyle);
        initPreference();
    }

    public RestrictedDataProcessingPreference(Context context, AttributeSet attrs,
                                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPreference();
    }

}
