/*
 * Builds this app's Google Play listing URL, optionally carrying a utm referrer.
 */
package app.rate;

import android.content.Context;

import lib.text.util.Concat;

public class StoreLinks {
    public static String buildStoreLink(Context context, String source, String medium, String campaign) {
        String packageName = context.getApplicationContext().getPackageName();
        // With a null source, medium and campaign are ignored. Otherwise %%3D and %%26 emit
        // encoded "=" and "&", keeping all utm pairs inside the single referrer parameter.
        return source == null
                ? Concat.join("https://play.google.com/store/apps/details?id=", packageName)
                : String.format("https://play.google.com/store/apps/details?id=%s&referrer=utm_source%%3D%s%%26utm_medium%%3D%s%%26utm_campaign%%3D%s", packageName, source, medium, campaign);
    }
}
