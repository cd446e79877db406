/*
 * Settings entry that opens the link for resetting the advertising ID. Every constructor calls the
 * matching LinkPreference constructor, then initPreference, which sets the title and the inherited
 * link field from string resources. Four signatures let the entry be built in code or inflated
 * from XML with any style arguments.
 */
package com.garvorix.privacy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import app.dialog.LinkPreference;

import com.garvorix.match3Game.R;

public class ResetAdvertisingIdPreference extends LinkPreference {

    /**
     * Must run after super so that getContext() returns the context used to read the resources.
     */
    private void initPreference() {

        setTitle(R.string.pref_reset_advertising_id_title);
        link = getContext().getString(R.string.pref_reset_advertising_id_url);
    }

    public ResetAdvertisingIdPreference(Context context) {

        super(context);

        initPreference();
    }

    public ResetAdvertisingIdPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        initPreference();
    }

    public ResetAdvertisingIdPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initPreference();
    }

    /**
     * The four-argument Preference constructor is only available from Lollipop on, so callers must
     * check the API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResetAdvertisingIdPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        initPreference();
    }

}
