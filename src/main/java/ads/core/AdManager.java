package ads.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds weighted ads and passes their events on to the registered listeners and the event listener.
 */
public class AdManager implements AdEventListener
{
    public static final String TAG = "\u02be";

    public ErrorLogger logger = new ErrorLogger();

    public List<Ad> ads = new ArrayList<>();

    public ArrayList<AdListener> listeners = new ArrayList<>();

    public AdEventListener eventListener;

    public boolean initialized = false;

    /**
     * Adds an ad with the given weight; ads with a weight of zero or less are ignored.
     *
     * @param weight   The weight of the ad, a random fraction is added to it as the priority.
     * @param ad       The ad to be added.
     */
    public void addAd(int weight, Ad ad)
    {
        // The ad is dropped and keeps no listener.
        if(weight<=0)
        {
            return;
        }
        // The fraction in [0, 1) breaks ties between equal weights but never crosses weights:
        // weight 3 gives 3.0 to below 4.0.
        ad.priority=weight + Ad.random.nextFloat();
        // The manager receives the ad's events so it can pass them on.
        ad.listener=this;

        ads.add(ad);
    }

    public boolean hasLoadedAd()
    {
        if(ads==null)
            return false;

        // Stays false until a load has been requested (AdBaseActivity sets initialized then).
        if(!initialized)
            return false;

        // An ad whose isReady throws is logged and skipped, so the scan goes on.
        for(int i=0;i<ads.size();i++)
            try
            {
                Ad ad = ads.get(i);
                if(ad.isReady())
                    return true;
            }
            catch(Throwable t)
            {
                Log.e(TAG, "Failed to check if ad is loaded: " + ads.get(i).getName(), t);
            }
        return false;
    }

    @Override
    public void onAdDisplayed(Ad ad)
    {
        Log.d(TAG, "Ad Displayed");
        // Registered listeners are called before eventListener.
        if(listeners!=null)
            for(int i=0;i<listeners.size();i++)
                listeners.get(i).onAdDisplayed(ad);
        if(eventListener!=null)
            eventListener.onAdDisplayed(ad);
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        Log.d(TAG, "Ad Clicked");
        if(listeners!=null)
            for(int i=0;i<listeners.size();i++)
                listeners.get(i).onAdClicked(ad);
        if(eventListener!=null)
            eventListener.onAdClicked(ad);

    }

    @Override
    public void onAdClosed(Ad ad)
    {
        // AdListener has no close callback, so only eventListener hears of closes.
        if(eventListener!=null)
            eventListener.onAdClosed(ad);
    }


}
