package ads.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads and shows ads from its providers, trying them in ascending priority order.
 */
public class AdMediator implements AdHost
{
    public static final String TAG = "\u02c1";

    public final ErrorLogger logger = new ErrorLogger();

    public final List<AdProvider> providers = new ArrayList<>();

    /*
     * Set when an ad was shown.
     */
    public String adPlacement;

    public String adScene;

    public int rewardAmount;

    /*
     * Ads listeners.
     */
    public ArrayList<AdListener> listeners = new ArrayList<>();

    public AdCallback callback = null;

    public boolean loadFinished = false;

    public void loadAds()
    {
        boolean loaded = false;
        // The sort is stable, so providers with equal priority keep their insertion order.
        Collections.sort(providers);
        for(int i=0;i<providers.size();i++)
        {
            // Each provider's failure is logged and skipped, so one bad provider does not stop the
            // rest.
            try
            {
                AdProvider provider = providers.get(i);
                // Of the providers whose isExclusive() returns true, only the first is loaded in a
                // pass. The others are always loaded.
                boolean exclusive = provider.isExclusive();
                if(exclusive)
                {
                    // only the first such provider is loaded
                    if(loaded)
                        continue;
                    else
                        loaded = true;
                }
                provider.load();
            }
            catch(Throwable e)
            {
                Log.e(TAG, "Failed to load ad for provider: " + providers.get(i).getName(), e);
            }
        }

        // Set even when every provider failed.
        loadFinished = true;
    }

    public boolean showAd(String placement, String videoScene, int rewardAmount)
    {
        // Checked before any provider is touched.
        if(callback==null)
            throw new NullPointerException("null callback member");

        Collections.sort(providers);

        for(int i=0;i<providers.size();i++)
        {
            AdProvider provider = providers.get(i);
            try
            {
                // The first provider that is ready and shows wins. A failed show or an exception
                // moves on to the next.
                if(provider.hasAd())
                {
                    if(provider.show())
                    {
                        // Placement details are recorded only when an ad was shown. loadFinished
                        // is reset so the next load is awaited.
                        adPlacement = placement;
                        adScene = videoScene;
                        this.rewardAmount = rewardAmount;
                        loadFinished = false;
                        return true;
                    }
                }
            }
            catch(Throwable t)
            {
                Log.e(TAG, "Failed to show ad: " + provider.getName(), t);
            }
        }
        Log.d(TAG, "No ad ready");
        return false;
    }

    @Override
    public void onReward(AdProvider provider)
    {
        // The reward is the one recorded when the ad was shown.
        if(callback!=null)
            callback.onReward(adPlacement, adScene, rewardAmount);
    }

    public boolean hasReadyAd()
    {
        // Unlike showAd, this neither sorts nor catches: an exception from hasAd propagates.
        for(int i=0;i<providers.size();i++)
            if(providers.get(i).hasAd())
                return true;
        return false;
    }

}
