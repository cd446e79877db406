/*
 * Two static helpers for Google Play services code: one tells whether the app runs as an instant
 * app, the other writes a failed call to the warning log.
 */
package install.referrer;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;

public final class ApiErrorLogger {

    /**
     * True only when this app runs as an instant app; the platform tells from API 26, and before
     * that an app that runs is the installed one.
     */
    public static boolean isInstantApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().isInstantApp();
        }
        return false;
    }

    /**
     * Logs a failed services call with its exception; an API exception also gives its status.
     */
    public static void logApiException(String tag, String message, Exception e) {
        // Both branches pass the exception to Log.w, so its stack trace is logged. An ApiException
        // also adds its message in parentheses.
        if (e instanceof ApiException) {
            Log.w(tag, message + " (status: " + e.getMessage() + ")", e);
        } else {
            Log.w(tag, message, e);
        }
    }
}
