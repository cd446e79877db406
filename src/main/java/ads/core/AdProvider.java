package ads.core;

import android.content.Context;

/**
 * Base class for an ad network provider. Providers are ordered by their {@link #priority}.
 */
public abstract class AdProvider implements Comparable
{

    /**
     * @return true if the provider has an ad ready.
     */
    public abstract boolean hasAd();

    /**
     * @return The name of the provider.
     */
    public abstract String getName();

    /**
     * Called by the activity when it is destroyed: drops the ad and the activity.
     */
    public abstract void release(Context context);


    public abstract void resume(Context context);

    public abstract void pause(Context context);


    /**
     * Checked by the mediator while loading: of the providers that return true, only the first one is loaded.
     */
    public abstract boolean isExclusive();

    /**
     * Shows an ad.
     *
     * @return true if an ad was shown.
     */
    public abstract boolean show();

    /**
     * Called by the mediator to load the provider's ad.
     */
    public abstract void load();

    /**
     * A priority of the provider, this is used in {@link #compareTo(Object)} to order the providers.
     */
    public int priority = 0;

    /**
     * Null until a host is assigned.
     */
    public AdHost host = null;

    @Override
    public int compareTo(Object another)
    {
        // Providers sort in ascending priority, so AdMediator tries lower values first. A null
        // argument sorts before this one, and a non-provider throws ClassCastException.
        if(another==null)
            return 1;
        if(this.priority==((AdProvider) another).priority)
            return 0;
        else
            return this.priority<((AdProvider) another).priority ? -1 : 1;
    }
}
