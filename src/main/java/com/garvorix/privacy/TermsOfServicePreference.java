/*
 * Settings entry that opens the terms of service link. Every constructor delegates to the matching
 * LinkPreference constructor and then calls initPreference, which fills in the title and the
 * inherited link from string resources. Providing all four signatures lets the entry be created in
 * code or inflated from XML, with or without style arguments.
 */
package com.garvorix.privacy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import app.dialog.LinkPreference;

import com.garvorix.match3Game.R;

public class TermsOfServicePreference extends LinkPreference {


    /**
     * Called after super so getContext() is available. Reading the URL from resources lets it vary
     * by locale.
     */
    private void initPreference() {

        setTitle(R.string.pref_terms_of_service_title);
        link = getContext().getString(R.string.pref_terms_of_service_url);
    }

    public TermsOfServicePreference(Context context) {

        super(context);

        initPreference();
    }

    public TermsOfServicePreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        initPreference();
    }

    public TermsOfServicePreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initPreference();
    }

    /**
     * The four-argument Preference constructor exists only from Lollipop on, so callers must guard
     * this path.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TermsOfServicePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        initPreference();
    }

}
