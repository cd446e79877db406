/*
 * Start screen showing the play and sign-in controls, a coin top bar and a one-time license
 * dialog, built on the inherited sign-in and save-game activity. Game settings are loaded in
 * onCreate and again when the preferences screen, request code 2, returns. On each resume, coins
 * are reloaded and the bonus dialog is offered. Every coin change updates the top bar and saves a
 * progress summary. The manual sign-in flag survives recreation through the saved instance state,
 * and after a sign-in it triggers one summary save before the saved game is loaded.
 */
package com.garvorix.match3base.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.dialog.ActivityCancelListener;
import app.dialog.ActivityFinishListener;
import app.dialog.LicenseAcceptListener;
import app.match3.GameApplication;
import app.match3.GameSettings;
import install.referrer.ApiErrorLogger;
import app.coins.CoinWallet;
import app.savegame.InstallPromptActivity;
import app.savegame.SnapshotUtils;
import app.signin.SignOutListener;

import com.garvorix.match3Game.R;
import com.garvorix.match3base.managers.BonusAlarmReceiver;
import com.garvorix.utils.games.TopBarView;

public class MainActivity extends InstallPromptActivity
        implements View.OnClickListener {

    public TopBarView topBar;
    public CoinWallet coinStore;

    /**
     * Set only when the user taps the sign-in button. onSignedIn uses it to tell a user-started
     * sign-in from others and to save the progress summary once for it.
     */
    public boolean mManualGoogleSignInPerformed;

    /**
     * Dispatches by view id for the three buttons registered in onCreate; clicks from any other
     * view do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.textViewPlay) {
            startActivity(new Intent(this, EpisodeSelectorActivity.class));
        } else if (view.getId() == R.id.button_sign_in) {
            mManualGoogleSignInPerformed = true;
            startSignInIntent();
        } else if (view.getId() == R.id.button_sign_out) {
            Log.d(TAG, "signOut()");

            signInClient.signOut().addOnCompleteListener(
                    this,
                    new SignOutListener(this));

            // The bars switch back to the sign-in state right away, without waiting for the
            // sign-out task to complete.
            showSignInBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this screen is showing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_main);

        GameSettings settings = GameSettings.getInstance();
        settings.loadSettings(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The dialog appears on every launch until pref_license_accepted is true.
        // setCancelable(false) stops the back key from dismissing it, so the user must accept or
        // refuse.
        if (!prefs.getBoolean("pref_license_accepted", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialog = inflater.inflate(R.layout.license_dialog, null);
            TextView textViewLicense = dialog.findViewById(R.id.textViewLicense);
            // A failure while making the license text's links clickable is only printed, so the
            // dialog still shows.
            try {
                textViewLicense.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialog);
            builder.setTitle(R.string.license_title);
            builder.setCancelable(false);
            // The accept listener gets the same shared preferences that the acceptance check above
            // reads.
            builder.setPositiveButton(R.string.license_accept, new LicenseAcceptListener(prefs, null));
            builder.setNegativeButton(R.string.license_refuse, new ActivityFinishListener(this));
            builder.setOnCancelListener(new ActivityCancelListener(this));
            builder.show();
        }

        // The wallet must exist before onResume, which loads coins into it; its change listener is
        // attached below.
        coinStore = new CoinWallet();
        topBar = findViewById(R.id.topBarView);

        topBar.setRemoveAdsButtonVisibility(View.GONE);

        topBar.setRestartButtonVisibility(View.GONE);
        // ARGB value: alpha 0x7F, about half opaque, over black.
        topBar.setBackgroundColor(0x7F000000);

        // Each coin change refreshes the top bar and writes a progress summary of all levels
        // through the save-game client.
        coinStore.listener = new CoinWallet.CoinsChangeListener() {
            @Override
            public void onCoinsChanged(long coins_new) {
                topBar.setCoins(coins_new);

                SnapshotUtils.saveProgressSummary(MainActivity.this, getAppStateClient(), ((GameApplication) getApplication()).getLevels());
            }
        };

        // Set the click listeners for the play and sign-in buttons
        int[] ids = {R.id.textViewPlay, R.id.button_sign_in, R.id.button_sign_out};
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }

        // The flag is reset first and then restored from saved state, so a recreated activity
        // keeps a sign-in the user started before recreation.
        mManualGoogleSignInPerformed = false;
        if (savedInstanceState != null) {
            mManualGoogleSignInPerformed = savedInstanceState.getBoolean("mManualGoogleSignInPerformed", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view_achievements) {
            // A user who is not signed in gets the sign-in prompt instead of achievements; the
            // item counts as handled either way.
            if (!signedIn) {
                showSignInPrompt();
            } else {
                showAchievements();
            }
            return true;
        }
        if (item.getItemId() == R.id.settings) {
            // onActivityResult matches request code 2 and reloads settings when the preferences
            // screen returns.
            startActivityForResult(new Intent(this, Match3PreferencesActivity.class), 2);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coins are reloaded on every resume before the top bar is set. The shared static sentinel
        // is the bonus callback for both wallet calls.
        coinStore.loadCoins(this, BonusAlarmReceiver.sentinel);
        topBar.setCoins(coinStore.coins);

        coinStore.showBonusDialog(this, BonusAlarmReceiver.sentinel);
    }

    @Override
    public void onSignedIn() {
        findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
        findViewById(R.id.sign_out_bar).setVisibility(View.VISIBLE);
        // Instant apps hide both bars, overriding the visibility just set.
        if (ApiErrorLogger.isInstantApp(this)) {
            findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
            findViewById(R.id.sign_out_bar).setVisibility(View.GONE);
        }

        // The summary is saved only for a sign-in the user started. The flag is then cleared so a
        // later sign-in event does not save again.
        if (mManualGoogleSignInPerformed) {
            SnapshotUtils.saveProgressSummary(this, getAppStateClient(), ((GameApplication) getApplication()).getLevels());
            mManualGoogleSignInPerformed = false;
        }

        // The saved game is loaded after every sign-in, and is called after the summary save when
        // one is made.
        SnapshotUtils.loadGame(this, getAppStateClient(), false);
    }

    @Override
    public void onSignedOut() {
        showSignInBar();
    }

    /**
     * Used by the sign-out button and by onSignedOut; it mirrors onSignedIn with the two bars
     * swapped, including the instant-app case.
     */
    public final void showSignInBar() {
        findViewById(R.id.sign_in_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.sign_out_bar).setVisibility(View.GONE);
        if (ApiErrorLogger.isInstantApp(this)) {
            findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
            findViewById(R.id.sign_out_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Reloads settings that may have changed in Match3PreferencesActivity; other
                // request codes fall through with no action.
                GameSettings.getInstance().loadSettings(this);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putBoolean("mManualGoogleSignInPerformed", mManualGoogleSignInPerformed);
    }
}
