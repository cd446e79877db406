package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.garvorix.match3Game.activities.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.match3.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("pref_license_accepted", true).commit();
    }

    private ActivityController<GameActivity> start(int level) {
        GameSettings.getInstance().loadSettings(ctx);
        Intent i = new Intent(ctx, GameActivity.class).putExtra("PARAM_EXTRA_EPISODE", 100).putExtra("PARAM_EXTRA_LEVEL", level);
        return Robolectric.buildActivity(GameActivity.class, i).setup();
    }

    @Test
    public void probe() {
        GameActivity a = start(3).get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("adView " + a.adView + " vis " + (a.adView == null ? -1 : a.adView.getVisibility()));
        System.out.println("freq " + a.interstitialFrequency + " providers " + a.adManager.providers + " ready " + a.adManager.hasReadyAd());
    }
}
