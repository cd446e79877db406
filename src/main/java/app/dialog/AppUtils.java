package app.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class AppUtils {
    /**
     * Decodes a bitmap from an asset.
     */
    public static Bitmap loadAssetBitmap(Context context, String asset) {
        AssetManager assets = context.getAssets();
        InputStream stream;
        try {
            stream = assets.open(asset);
        } catch (IOException e) {
            // A missing asset is rethrown unchecked, so callers need no IOException handling.
            throw new RuntimeException(e);
        }

        // Returns null when the asset data cannot be decoded as an image.
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the application name, localized if available.
     *
     * @param context Application context.
     * @return The application name.
     */
    public static String getAppName(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        int resId = appinfo.labelRes;

        // labelRes is 0 when the label is a literal string, so the raw label is used instead of a
        // resource lookup.
        return resId == 0 ? appinfo.nonLocalizedLabel.toString()
                : context.getString(resId);
    }

    /**
     * Returns true if the string is null or the empty string, otherwise false.
     *
     * @param s The string to check.
     * @return True if the string is null or the empty string, otherwise false.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || (s.equals(""));
    }
}
