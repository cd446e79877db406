/*
 * Wraps one AdMob interstitial for the ad manager's rotation. load fetches it into interstitialAd,
 * isReady reports it, and show hands it to the SDK once and clears the field. Closing does not
 * start a new load; the manager has to call load again. The inherited listener hears when the ad
 * is displayed and when it is closed.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.core.Ad;

/**
 * An AdMob interstitial in the rotation of the ad manager.
 */
public class AdMobInterstitial extends Ad
{
    public final Activity activity;

    public final String adUnitId;

    public final boolean personalizedAds;

    /**
     * The loaded ad, or null. It is filled only by the load callback and cleared by show and
     * destroy.
     */
    public InterstitialAd interstitialAd;

    public AdMobInterstitial(Activity activity, String adUnitId, boolean personalizedAds)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.personalizedAds = personalizedAds;
    }

    @Override
    public void destroy()
    {
        // Only the ad reference is dropped; the activity stays, so a later load can still fetch a
        // new ad.
        interstitialAd = null;
    }

    @Override
    public String getName()
    {
        return "AdMob Interstitial";
    }

    @Override
    public boolean isReady()
    {
        return interstitialAd != null;
    }

    @Override
    public boolean isCacheable()
    {
        return true;
    }

    @Override
    public boolean show()
    {
        InterstitialAd ad = interstitialAd;
        if(ad == null)
            return false;
        // An interstitial shows once; the manager asks for the next load.
        interstitialAd = null;
        // Set before show so that both the display and the dismiss of this ad reach the listener.
        // A null listener drops them silently.
        ad.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdShowedFullScreenContent()
            {
                if(listener != null)
                    listener.onAdDisplayed(AdMobInterstitial.this);
            }

            @Override
            public void onAdDismissedFullScreenContent()
            {
                if(listener != null)
                    listener.onAdClosed(AdMobInterstitial.this);
            }
        });
        ad.show(activity);
        return true;
    }

    @Override
    public void load()
    {
        // An ad that is already waiting is kept. Only onAdLoaded is handled, so a failed request
        // leaves the field null and the next load tries again.
        if(interstitialAd != null)
            return;
        AdRequest.Builder builder = new AdRequest.Builder();
        if(!personalizedAds)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        InterstitialAd.load(activity, adUnitId, builder.build(), new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                interstitialAd = ad;
            }
        });
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume(Context context)
    {
    }
}
