/*
 * Preference that opens its link field as a URL when clicked. Every constructor attaches the same
 * click listener, and the listener reads link only at click time, so link can be set any time
 * before the first click.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

public class LinkPreference extends Preference {
    public String link;

    public LinkPreference(Context context) {
        super(context);

        bindClickListener();
    }

    public LinkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindClickListener();
    }

    public LinkPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bindClickListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinkPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        bindClickListener();
    }

    public final void bindClickListener() {
        final Preference.OnPreferenceClickListener listener
                = new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A null or empty link throws a RuntimeException out of the click handler rather
                // than showing a toast.
                if (link == null || "".equals(link)) {
                    throw new RuntimeException("No link to follow");
                }

                // Any failure to parse or launch, such as no activity handling the URI, is shown
                // as a long toast with the exception message.
                try {
                    Intent intentAction = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link));
                    LinkPreference.this.getContext().startActivity(intentAction);
                } catch (Throwable error) {
                    Toast.makeText(preference.getContext(),
                            error.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

                // Returns true even after a failed launch, so the click always counts as handled.
                return true;
            }
        };

        setOnPreferenceClickListener(listener);
    }
}
