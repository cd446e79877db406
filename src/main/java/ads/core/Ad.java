package ads.core;

import android.content.Context;

import java.util.Locale;
import java.util.Random;

/**
 * Base class for an ad that is ordered by priority and can be shown.
 */
public abstract class Ad implements Comparable
{
    /**
     * Seeded with the current time, so the priority fractions added in AdManager differ between
     * runs.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public float priority;

    public AdEventListener listener;

    public abstract void destroy();


    /**
     * @return the name of the ad.
     */
    public abstract String getName();


    /**
     * @return the name in lower case with spaces replaced by underscores, or an empty string if there is no name.
     */
    public String getKey()
    {
        String name = getName();
        if(name==null)
            return "";
        // Locale.US keeps the result the same on every device locale, e.g. "Video Ad" becomes
        // "video_ad".
        return name.toLowerCase(Locale.US).replace(' ', '_');
    }

    /**
     * Will check if this Ad is ready to display.
     *
     * @return true if it is, false otherwise.
     */
    public abstract boolean isReady();

    /**
     * @return true if the ad can be cached.
     */
    public abstract boolean isCacheable();

    /**
     * Shows the ad, if the ad is available.
     *
     * @return true if the ad is shown, false otherwise.
     */
    public abstract boolean show();

    /**
     * Starts loading the ad.
     */
    public abstract void load();

    public abstract void pause();

    public abstract void resume(Context context);

    @Override
    public int compareTo(Object another)
    {
        // A null argument sorts before this ad. A non-Ad argument throws ClassCastException.
        if(another==null)
            return 1;
        // Sorts by ascending priority. Equal priorities compare as equal.
        if(this.priority==((Ad) another).priority)
            return 0;
        else
            return this.priority<((Ad) another).priority ? -1 : 1;
    }

    /**
     * Drops the event listener of this Ad.
     */
    public void clearListener()
    {
        listener = null;
    }
}
