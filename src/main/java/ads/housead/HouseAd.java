/*
 * Shows a web page as an ad. It is ready only when a network is connected, the url is non-empty
 * and the current time has reached nextDisplayTime. A show stores the time in shared preferences,
 * moves nextDisplayTime forward for frequency type 2, and tells the listener the ad was displayed.
 * It then sets the web activity's static close callback and starts that activity with the url.
 */
package ads.housead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import ads.core.Ad;

import com.andmediation.adapter.housead.HouseAdWebActivity;

/**
 * An ad that opens its url in {@link HouseAdWebActivity}.
 */

public class HouseAd extends Ad
{
    public static final String TAG = HouseAd.class.getSimpleName();

    public Activity activity;

    public String url;

    public int frequencyType;

    public int intervalDays;

    public long nextDisplayTime;

    @Override
    public void destroy()
    {
    }

    @Override
    public String getName()
    {
        return "HouseAdWeb";
    }

    @Override
    public boolean isReady()
    {
        return isNetworkConnected() &&
                !TextUtils.isEmpty(url) &&
                System.currentTimeMillis()>=nextDisplayTime;
    }

    private boolean isNetworkConnected()
    {
        boolean result = false;
        try
        {
            // Any exception here, including a null activity, leaves the result false, so isReady
            // reports not ready.
            ConnectivityManager mgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(mgr!=null)
            {
                final NetworkInfo info = mgr.getActiveNetworkInfo();
                if(info!=null)
                    result = info.isConnected();
            }
        }
        catch(Throwable e)
        {
        }
        return result;
    }

    public HouseAd(Activity activity, String url)
    {
        Log.d(TAG, "c-tor");
        this.activity = activity;
        this.url = url;
        this.frequencyType = 1;
        // Starting at the construction time makes the ad ready at once. Only frequency type 2 ever
        // moves this value forward.
        this.nextDisplayTime = System.currentTimeMillis();
    }

    @Override
    public boolean isCacheable()
    {
        return false;
    }

    /**
     * The page is loaded by HouseAdWebActivity when the ad is shown.
     */
    @Override
    public void load()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume(Context context)
    {
    }

    @Override
    public boolean show()
    {
        if(!isReady())
            return false;
        SharedPreferences prefs = activity.getSharedPreferences("HouseAds", Context.MODE_PRIVATE);
        prefs.edit().putLong("PREF_LAST_AD_DISPLAY", System.currentTimeMillis()).apply();
        // frequency type 2 waits the given number of days before the next display
        if(frequencyType==2)
        {
            long now = System.currentTimeMillis();
            // The 24L makes the product long, so a large intervalDays cannot overflow int. For
            // example, 3 days gives 3 * 86,400,000 = 259,200,000 ms.
            nextDisplayTime = now + (intervalDays * 24L * 60 * 60 * 1000);
        }

        if(listener!=null)
            listener.onAdDisplayed(this);

        // The callback is a static field, so each show replaces the previous one. It is set before
        // the activity starts, so closing reports to this ad's listener.
        HouseAdWebActivity.callback = new HouseAdWebActivity.Callback()
        {
            @Override
            public void onClosed()
            {
                if(listener!=null)
                    listener.onAdClosed(HouseAd.this);
            }
        };

        Intent intent = new Intent(activity, HouseAdWebActivity.class);
        intent.putExtra("EXTRA_URL", url);
        activity.startActivity(intent);

        return true;
    }

}
