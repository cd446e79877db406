/*
 * Wraps one AdMob rewarded video for the ads mediator. load fetches a video into rewardedAd, hasAd
 * reports whether one is waiting, and show hands that video to the SDK together with the activity.
 * Each video shows once: show clears the field, and closing the video calls load again, so a new
 * one is fetched as long as the activity is set. The earned reward is passed on to the inherited
 * host. release drops both the video and the activity.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.core.AdProvider;

/**
 * The AdMob provider of the mediator: it loads and shows rewarded videos and tells its host when
 * the user has earned the reward.
 */
public class AdMobBannerProvider extends AdProvider
{
    /**
     * Not final because release sets it to null; while it is null, show returns false and load
     * does nothing.
     */
    public Activity activity;

    public final String adUnitId;

    public final boolean personalizedAds;

    /**
     * The one loaded video, or null. Only onAdLoaded fills it, and show and release clear it.
     */
    public RewardedAd rewardedAd;

    public AdMobBannerProvider(Activity activity, String adUnitId, boolean personalizedAds)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.personalizedAds = personalizedAds;
    }

    @Override
    public boolean hasAd()
    {
        return rewardedAd != null;
    }

    @Override
    public String getName()
    {
        return "AdMob";
    }

    /**
     * Called by the activity when it is destroyed: drops the ad and the activity.
     */
    @Override
    public void release(Context context)
    {
        rewardedAd = null;
        activity = null;
    }

    @Override
    public void resume(Context context)
    {
    }

    @Override
    public void pause(Context context)
    {
    }

    @Override
    public boolean isExclusive()
    {
        return true;
    }

    @Override
    public boolean show()
    {
        RewardedAd ad = rewardedAd;
        if(ad == null || activity == null)
            return false;
        // An ad shows once; the next one is loaded when it closes.
        rewardedAd = null;
        // The callback is set before show so that the dismiss is caught. By then rewardedAd is
        // already null, which lets load start the next request.
        ad.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdDismissedFullScreenContent()
            {
                load();
            }
        });
        ad.show(activity, new OnUserEarnedRewardListener()
        {
            @Override
            public void onUserEarnedReward(RewardItem reward)
            {
                // With no host, the earned reward is dropped.
                if(host != null)
                    host.onReward(AdMobBannerProvider.this);
            }
        });
        return true;
    }

    /**
     * Loads a rewarded video unless one is already loaded.
     */
    @Override
    public void load()
    {
        if(rewardedAd != null || activity == null)
            return;
        AdRequest.Builder builder = new AdRequest.Builder();
        // The npa extra set to 1 asks AdMob for non-personalized ads.
        if(!personalizedAds)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // Only onAdLoaded is handled, so a failed request leaves rewardedAd null and a later load
        // call tries again.
        RewardedAd.load(activity, adUnitId, builder.build(), new RewardedAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedAd ad)
            {
                rewardedAd = ad;
            }
        });
    }
}
