/*
 * Abstract base activity that decides in onCreate whether ads may run, then fills two pipelines:
 * an AdMediator with one AdMob banner provider, and an AdManager rotating an AdMob interstitial
 * and a house ad by remote-config priority. Both pipelines send events to Firebase Analytics
 * through AnalyticsAdListener. onPause and onResume pass lifecycle calls to every banner provider
 * and rotated ad, and onResume rebinds the overlay view that maybeShowInterstitial shows while an
 * interstitial is displayed. maybeShowInterstitial counts screens and either shows the first ready
 * ad in sorted order or preloads ads one screen early; onSaveInstanceState keeps the count across
 * recreation.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import ads.admob.AdMobBannerProvider;
import ads.admob.AdMobInterstitial;
import ads.analytics.AnalyticsAdListener;
import ads.core.Ad;
import ads.core.AdEventListener;
import ads.core.AdManager;
import ads.core.AdMediator;
import ads.core.AdProvider;
import ads.housead.HouseAd;

import app.dialog.AppUtils;
import app.match3.GameSettings;
import app.savegame.InstallPromptActivity;

import com.google.android.gms.ads.internal.client.AppSettingsParcel;
import com.google.android.gms.ads.internal.client.ClientSingletons;
import com.google.android.gms.ads.internal.client.FeatureFlags;
import com.google.android.gms.ads.internal.client.Flag;
import com.google.android.gms.ads.internal.client.InitializationListener;
import com.google.android.gms.ads.internal.client.MobileAdsSettingManager;
import com.google.android.gms.ads.internal.client.MobileAdsSettingService;
import com.google.android.gms.ads.internal.client.SignalCollector;
import com.google.android.gms.ads.internal.client.UnavailableInitializationStatus;
import com.google.android.gms.ads.internal.util.client.AdsLog;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garvorix.match3Game.R;

import install.referrer.ApiErrorLogger;
import install.referrer.RemoteConfigBootstrap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AdBaseActivity extends InstallPromptActivity {

	/**
	 * True outside the onResume to onPause window; onCreate sets it before the first resume.
	 */
	public boolean paused;
	public FirebaseAnalytics analytics;

	public FirebaseRemoteConfig remoteConfig;

	/**
	 * Created in every onCreate but gets its banner provider only when shouldShowAds passes, so
	 * onPause and onResume can loop over it without a null check.
	 */
	public AdMediator adManager;
	/**
	 * Rotator whose ads list maybeShowInterstitial sorts and walks; onDestroy nulls that list,
	 * which the lifecycle and show code check for.
	 */
	public AdManager adRotator;
	/**
	 * Found in onResume and cleared in onPause; maybeShowInterstitial returns false while it is
	 * null, so interstitials are only offered between resume and pause.
	 */
	public View houseAdView;

	/**
	 * Number of screens between interstitials, read from remote config; 0 turns off both showing
	 * and preloading in maybeShowInterstitial.
	 */
	public int interstitialFrequency = 0;
	public int screensSinceLastAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paused = true;
		analytics = FirebaseAnalytics.getInstance(getApplicationContext());

		// Remote config
		remoteConfig = FirebaseRemoteConfig.getInstance();
		RemoteConfigBootstrap.setUpRemoteConfig(this, false, R.xml.remote_config_defaults);

		adManager = new AdMediator();
		adManager.listeners.add(new AnalyticsAdListener(analytics));

		adRotator = new AdManager();
		adRotator.listeners.add(new AnalyticsAdListener(analytics));
		// Only onAdClosed acts: it hides the overlay that maybeShowInterstitial made visible.
		adRotator.eventListener = new AdEventListener() {
			@Override
			public void onAdDisplayed(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdClosed(Ad ad) {
				if (houseAdView != null) {
					houseAdView.setVisibility(View.GONE);
				}
			}
		};

		interstitialFrequency = 0;
		if (shouldShowAds()) {
			// Mobile Ads SDK initialization
			MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
			// Holding the lock and setting initializing before any work makes later onCreate calls
			// skip this setup once it has begun.
			synchronized (settingManager.lock) {
				if (!settingManager.initializing && !settingManager.initialized) {
					settingManager.initializing = true;
					try {
						if (false) {
							throw (RemoteException) null;
						}
						if (SignalCollector.instance == null) {
							SignalCollector.instance = new SignalCollector();
						}
						SignalCollector.instance.initialize(this, null);
						settingManager.connectSettingService(this);
						settingManager.settingService.setAppSettings(new AppSettingsParcel());
						settingManager.settingService.initialize();
						MobileAdsSettingService settingService = settingManager.settingService;
						InitializationListener initListener = new InitializationListener(settingManager, this);
						settingService.setInitializationListener(null, ObjectWrapper.wrap(initListener));
						FeatureFlags.initialize(this);
						Flag<Boolean> initFlag = FeatureFlags.INITIALIZATION_AVAILABLE;
						// When the flag says initialization is unavailable and the SDK version
						// string does not end in 0, an unavailable status is stored right away.
						if (!ClientSingletons.instance.flags.get(initFlag).booleanValue() && !settingManager.getVersionString().endsWith("0")) {
							AdsLog.warn("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
							settingManager.initializationStatus = new UnavailableInitializationStatus(settingManager);
						}
					} catch (RemoteException e) {
						AdsLog.error("MobileAdsSettingManager initialization failed", e);
					}
				}
			}
			// Relies on the setting service connected above; without it updateMuteState's
			// precondition fails and it only prints the stack trace.
			updateMuteState();

			// Admob
			boolean personalizedAds = true;
			// The remote-config consent flag turns off personalized requests for both the banner
			// and the interstitial.
			if (remoteConfig.getBoolean("ads_personal_require_consent")) {
				personalizedAds = false;
			}

			// Banner
			AdProvider provider = new AdMobBannerProvider(this, getBannerAdUnitId(), personalizedAds);
			provider.priority = 10;
			provider.host = adManager;
			adManager.providers.add(provider);
			adManager.loadAds();
			screensSinceLastAd = 0;
			// Restores the count saved by onSaveInstanceState, so recreating the activity does not
			// reset interstitial pacing.
			if (savedInstanceState != null) {
				screensSinceLastAd = savedInstanceState.getInt("ACTIVITY_STATE_SCREENS_SINCE_LAST_AS", 0);
			}

			// Interstitials
			Ad adMobInterstitial = new AdMobInterstitial(this, getInterstitialAdUnitId(), personalizedAds);
			// Remote-config long cast to int and passed to addAd as this ad's priority; the house
			// ad gets its own value below.
			int priority = (int) remoteConfig.getLong("ads_priority_admob");
			adRotator.addAd(priority, adMobInterstitial);

			// Promo URL carrying the package name and the URL-encoded store prefix as query
			// parameters; if UTF-8 encoding fails it stays null and HouseAd receives null.
			String pageUrl = null;
			try {
				pageUrl = String.format("%s?ref=%s&market=%s", "https://promo.example/promote/display.php/index.html", getApplicationContext().getPackageName(), URLEncoder.encode("https://play.google.com/store/apps/details?id=", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
			HouseAd houseAd = new HouseAd(this, pageUrl);
			houseAd.frequencyType = 2;
			houseAd.intervalDays = 3;
			// PREF_FIRST_RUN is written once, on the first run; PREF_LAST_AD_DISPLAY is only read
			// here.
			SharedPreferences housePrefs = houseAd.activity.getSharedPreferences("HouseAds", Context.MODE_PRIVATE);
			long firstRun = housePrefs.getLong("PREF_FIRST_RUN", 0L);
			long lastDisplay = housePrefs.getLong("PREF_LAST_AD_DISPLAY", 0L);
			if (firstRun == 0L) {
				firstRun = System.currentTimeMillis();
				housePrefs.edit().putLong("PREF_FIRST_RUN", firstRun).apply();
			}
			// No initial delay after the first run
			long firstDisplay = 0 * DateUtils.DAY_IN_MILLIS + firstRun;
			houseAd.nextDisplayTime = firstDisplay <= System.currentTimeMillis() ? houseAd.intervalDays * DateUtils.DAY_IN_MILLIS + lastDisplay : firstDisplay;
			priority = (int) remoteConfig.getLong("ads_priority_house");
			adRotator.addAd(priority, houseAd);

			interstitialFrequency = (int) remoteConfig.getLong("ads_interstitial_display_freq");
		}
	}

	@Override
	public void onDestroy() {
		// Each banner provider is released before the listeners and the mediator are dropped.
		if (adManager != null) {
			for (int i = 0; i < adManager.providers.size(); i++) {
				adManager.providers.get(i).release(this);
			}
			adManager.listeners = null;
			adManager = null;
		}

		if (adRotator != null) {
			// Rotator listeners are cleared before each ad's listener, so callbacks such as
			// onAdClosed stop reaching this activity; a failure on one ad is logged and the rest
			// are still cleared.
			if (adRotator.ads != null) {
				adRotator.listeners = null;
				adRotator.eventListener = null;
				for (int i = 0; i < adRotator.ads.size(); i++) {
					try {
						adRotator.ads.get(i).clearListener();
					} catch (Throwable e) {
						Log.e(AdManager.TAG, "Failed to destroy: " + adRotator.ads.get(i).getName(), e);
					}
				}
				adRotator.ads = null;
			}
			adRotator = null;
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (houseAdView != null) {
			houseAdView = null;
		}

		for (int i = 0; i < adManager.providers.size(); i++) {
			adManager.providers.get(i).pause(this);
		}

		// Each pause runs in its own try, so one failing ad does not stop the others from pausing.
		if (adRotator.ads != null) {
			for (int i = 0; i < adRotator.ads.size(); i++) {
				try {
					adRotator.ads.get(i).pause();
				} catch (Throwable e) {
					Log.e(AdManager.TAG, "Failed 'onPause' for provider: " + adRotator.ads.get(i).getName(), e);
				}
			}
		}
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;

		// Ad view
		houseAdView = findViewById(getHouseAdViewId());
		houseAdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (houseAdView != null) {
					houseAdView.setVisibility(View.GONE);
				}
			}
		});
		houseAdView.setVisibility(View.GONE);

		for (int i = 0; i < adManager.providers.size(); i++) {
			adManager.providers.get(i).resume(this);
		}

		// Loading is retried here whenever the mediator has not finished an earlier load.
		if (!adManager.loadFinished) {
			adManager.loadAds();
		}

		if (adRotator.ads != null) {
			for (int i = 0; i < adRotator.ads.size(); i++) {
				try {
					adRotator.ads.get(i).resume(this);
				} catch (Throwable e) {
					Log.e(AdManager.TAG, "Failed 'onResume' for provider: " + adRotator.ads.get(i).getName(), e);
				}
			}
		}
	}

	public abstract String getInterstitialAdUnitId();

	public abstract String getBannerAdUnitId();

	public abstract int getHouseAdViewId();

	/**
	 * Copies the game's sound setting to the ads SDK mute state. If the setting service is not
	 * connected, checkState throws IllegalStateException, which is caught and printed, so an early
	 * call only logs.
	 */
	public void updateMuteState() {
		try {
			boolean muted = !GameSettings.getInstance().soundEnabled;
			MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
			synchronized (settingManager.lock) {
				Preconditions.checkState(settingManager.settingService != null,
						"MobileAds.initialize() must be called prior to setting app muted state.");
				try {
					if (false) {
						throw (RemoteException) null;
					}
					settingManager.settingService.setAppMuted(muted);
				} catch (RemoteException e) {
					AdsLog.error("Unable to set app mute state.", e);
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if the game setting removes ads, the PARAM_EXTRA_LEVEL intent extra is below
	 * the remote minimum, a territory check matches, the app runs as an instant app, or remote
	 * config disables ads. Example: minimum 5 and level 3 gives false. getIntent().getExtras()
	 * must not be null, or this throws.
	 */
	public boolean shouldShowAds() {
		// Check whether should show interstitials / banners
		if (GameSettings.getInstance().adsRemoved) {
			return false;
		}

		int minLevel = (int) remoteConfig.getLong("ads_display_minimum_level");
		boolean showLevelOk = minLevel <= getIntent().getExtras().getInt("PARAM_EXTRA_LEVEL");

		// Comparison values for the time zone ID, the ISO3 country code and the network operator
		// prefix, built from byte arrays.
		String blockedZoneId = new String(new byte[]{65, 115, 105, 97, 47, 74, 101, 114, 117, 115, 97, 108, 101, 109});
		String blockedCountry = new String(new byte[]{73, 83, 82});
		String blockedOperatorPrefix = new String(new byte[]{52, 50, 53});
		boolean excludedTerritory = false;
		// Checks run in order: operator string prefix, then default time zone ID, then default
		// locale's three-letter country; later checks are skipped once one matches, and an
		// exception in the operator or locale lookup counts as no match.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String networkOperator = tm.getNetworkOperator();
				if (!AppUtils.isNullOrEmpty(networkOperator) && networkOperator.startsWith(blockedOperatorPrefix)) {
					excludedTerritory = true;
				}
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
		}

		if (!excludedTerritory) {
			TimeZone tz = TimeZone.getDefault();
			if (tz != null) {
				if (blockedZoneId.equals(tz.getID())) {
					excludedTerritory = true;
				}
			}
		}

		if (!excludedTerritory) {
			Locale locale = Locale.getDefault();
			if (locale != null) {
				try {
					if (blockedCountry.equals(locale.getISO3Country())) {
						excludedTerritory = true;
					}
				} catch (Throwable ignored) {
				}
			}
		}

		boolean showAd = true;
		if (excludedTerritory || !showLevelOk || ApiErrorLogger.isInstantApp(this) || !remoteConfig.getBoolean("ads_should_display")) {
			showAd = false;
		}
		return showAd;
	}

	/**
	 * Example: timeWithoutAds 5 minutes ahead gives false; 20 minutes ahead gives true, since it
	 * lies beyond the 600000 ms window; any past time gives true.
	 */
	public boolean isHouseAdStale() {
		// True once the ad-free period is over, or when it lies implausibly far in the future
		return (GameSettings.getInstance().timeWithoutAds < System.currentTimeMillis())
				|| (GameSettings.getInstance().timeWithoutAds > System.currentTimeMillis() + (1000 * 60 * 10));
	}

	/**
	 * Sends a button_click Firebase event whose only parameter is the button name.
	 */
	public void logButtonClick(String buttonName) {
		Bundle params = new Bundle();
		params.putString("button_name", buttonName);
		analytics.logEvent("button_click", params);
	}

	/**
	 * Each call that passes the view and stale checks counts one screen. With frequency 3 and
	 * nothing loaded, the count reaching 2 triggers loading; at 3 with a loaded ad the overlay is
	 * shown, the ads are tried and the count resets. If nothing has loaded at 3, loading runs
	 * again and the count keeps rising.
	 */
	public boolean maybeShowInterstitial() {
		// Returns true when an interstitial display was attempted
		boolean showingAd = false;

		if (houseAdView == null) {
			return showingAd;
		}

		if (!isHouseAdStale()) {
			return showingAd;
		}

		screensSinceLastAd++;

		if (interstitialFrequency > 0 && adRotator.hasLoadedAd() && screensSinceLastAd >= interstitialFrequency) {
			houseAdView.setVisibility(View.VISIBLE);
			boolean shown = false;
			List<Ad> ads = adRotator.ads;
			if (ads != null && ads.size() != 0) {
				adRotator.initialized = false;
				// Sorted by Ad's natural order; the first ad that is ready and whose show()
				// succeeds wins, and an exception from one ad is logged before the next is tried.
				Collections.sort(adRotator.ads);
				for (int i = 0; i < adRotator.ads.size(); i++) {
					Ad ad = adRotator.ads.get(i);
					try {
						if (ad.isReady() && ad.show()) {
							shown = true;
							break;
						}
					} catch (Throwable e) {
						Log.e(AdManager.TAG, "Failed to show ad: " + ad.getName(), e);
					}
				}
				if (!shown) {
					Log.d(AdManager.TAG, "No ad ready");
				}
			} else {
				Log.d(AdManager.TAG, "No ad adapters");
			}
			// Nothing shown hides the overlay again, but the count still resets and true is
			// returned because a display was attempted.
			if (!shown) {
				houseAdView.setVisibility(View.GONE);
			}
			screensSinceLastAd = 0;
			showingAd = true;
		} else if (interstitialFrequency > 0 && !adRotator.hasLoadedAd() && screensSinceLastAd >= (interstitialFrequency - 1)) {
			List<Ad> ads = adRotator.ads;
			if (ads != null && ads.size() != 0) {
				adRotator.initialized = true;
				Collections.sort(adRotator.ads);
				// Of the exclusive ads only the first one in order is loaded
				boolean exclusiveLoading = false;
				for (int i = 0; i < adRotator.ads.size(); i++) {
					try {
						Ad ad = adRotator.ads.get(i);
						// Non-cacheable ads always load; the skip applies only to later cacheable
						// ones.
						if (ad.isCacheable()) {
							if (exclusiveLoading) {
								continue;
							}
							exclusiveLoading = true;
						}
						ad.load();
					} catch (Throwable e) {
						Log.e(AdManager.TAG, "Failed to load ad for provider: " + adRotator.ads.get(i).getName(), e);
					}
				}
			}
		}

		return showingAd;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ACTIVITY_STATE_SCREENS_SINCE_LAST_AS", screensSinceLastAd);
	}
}
