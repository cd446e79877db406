/*
 * On a preference tap, starts an ACTION_VIEW intent for the stored URL from the given preferences
 * activity. A parse or start failure, such as no app able to open the link, appears as a long
 * toast with the exception message. Returning false reports the click as unhandled.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.garvorix.match3base.activities.Match3PreferencesActivity;

public class LinkPreferenceListener implements Preference.OnPreferenceClickListener {

	public final Match3PreferencesActivity activity;
	public final String url;

	public LinkPreferenceListener(Match3PreferencesActivity act, String link) {
		activity = act;
		url = link;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Uri location = Uri.parse(url);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
			activity.startActivity(mapIntent);
		} catch (Throwable t) {
			Toast.makeText(preference.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
		}
		return false;
	}
}
