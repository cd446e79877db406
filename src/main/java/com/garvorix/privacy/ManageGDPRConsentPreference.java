/*
 * A settings entry for managing GDPR consent. It reads the privacy-options status from the consent
 * registry when it is built, and disables the entry unless that status calls for privacy options.
 * A click is handed to a ConsentPreferenceClickListener together with DEFAULT_STATE. Each
 * constructor calls the shared setup after the superclass constructor, so the context is available
 * when the consent state is read.
 */
package com.garvorix.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.preference.Preference;
import android.util.AttributeSet;

import com.google.android.ump.internal.ConsentRegistry;
import com.google.android.ump.internal.ConsentState;
import com.google.android.ump.internal.PrivacyOptionsStatus;

import listener.ConsentPreferenceClickListener;

public class ManageGDPRConsentPreference extends Preference {

    final static public int DEFAULT_STATE = 0;

    public ManageGDPRConsentPreference(Context context) {
        super(context);
        initPreference();
    }

    /**
     * Walks down the ContextWrapper base contexts until it finds an Activity. Returns null for a
     * null context or when the chain reaches a context that is not a ContextWrapper.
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
        }
        return null;
    }

    public final void initPreference() {
        setKey("GDPR_KEY");
        setTitle("GDPR");

        // Looks up the consent state tied to this preference's context; the status read from it
        // decides the entry's title and whether it is enabled.
        ConsentState mConsentInformation = ConsentRegistry.from(getContext()).consentState;
        PrivacyOptionsStatus mPrivacyOptionsRequirementStatus =
                mConsentInformation.getPrivacyOptionsStatus();
        // Status values 0 and 1 leave the entry disabled.
        boolean required =
                (mPrivacyOptionsRequirementStatus.getValue() ==
                        1) || (mPrivacyOptionsRequirementStatus.getValue() == 0) ? false : true;

        // A disabled entry gets the title "-" in place of "GDPR", which was set just above. The
        // click listener is still attached below.
        if (required == false) {
            setEnabled(false);
            setTitle("-");
        }
        setOnPreferenceClickListener(new ConsentPreferenceClickListener(this, DEFAULT_STATE));
    }

    public ManageGDPRConsentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreference();
    }

    public ManageGDPRConsentPreference(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        initPreference();
    }

    public ManageGDPRConsentPreference(Context context, AttributeSet attrs,
                                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPreference();
    }

}
