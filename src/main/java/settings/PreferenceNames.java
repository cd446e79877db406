/*
 * Gives the file name of the app's default shared preferences: the package name followed by
 * _preferences.
 */
package settings;

import android.content.Context;

public final class PreferenceNames {
    /**
     * The name of the default shared preferences file, the one PreferenceManager.
     * getDefaultSharedPreferences opens, so flags written here and there are the same.
     */
    public static String getSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
