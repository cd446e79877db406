/*
 * Exercises Play Games sign-in and sign-out on the main and game screens using the activities
 * under com.google.android.gms. startMain() opens MainActivity and accepts the licence dialog when
 * it shows. answerSignIn() takes the sign-in intent started for a result, builds that activity,
 * and feeds its result code and data back; signIn() taps the button first. shown() reads bar
 * visibility. setUp clears the GameSettings singleton so no settings object carries over between
 * tests, while the signed-in state kept between starts within one test is what the sign-in and
 * sign-out test checks.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garvorix.match3Game.activities.GameActivity;
import com.garvorix.match3base.activities.MainActivity;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.StandInGamesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.match3.GameSettings;
import app.support.GoogleSignInDialog;

/** Job 13: Play Games sign-in and out, achievements, leaderboard and score submission. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        GameSettings.instance = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen from the launcher; a licence dialog, shown until accepted, is accepted with its button. */
    static MainActivity startMain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Only a showing dialog that contains the licence text is accepted; other dialogs are left
        // alone. After acceptance no licence dialog appears, so later calls click nothing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.textViewLicense) != null) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
        }
        return a;
    }

    /** Taps the main screen's sign-in button and lets the stand-in sign-in screen answer. */
    static void signIn(MainActivity a) {
        ViewGroup button = a.findViewById(R.id.button_sign_in);
        // The click goes to the button's first child view rather than to the group itself.
        button.getChildAt(0).performClick();
        answerSignIn(a);
    }

    static void answerSignIn(Activity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StandInSignInActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity standIn = Robolectric.buildActivity(StandInSignInActivity.class, started.intent).setup().get();
        // Passes the built activity's own result code and intent back to the starting screen, as
        // on a normal return, so whatever that activity set decides the outcome.
        shadowOf(a).receiveResult(started.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        idle();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void signInAndOut() {
        MainActivity a = startMain();
        assertTrue(shown(a, R.id.sign_in_bar));
        assertFalse(shown(a, R.id.sign_out_bar));

        signIn(a);
        assertTrue(a.signedIn);
        assertTrue(shown(a, R.id.sign_out_bar));
        assertFalse(shown(a, R.id.sign_in_bar));

        // The next start signs in silently with the kept account.
        MainActivity next = startMain();
        assertTrue(next.signedIn);
        assertTrue(shown(next, R.id.sign_out_bar));

        next.findViewById(R.id.button_sign_out).performClick();
        idle();
        assertFalse(next.signedIn);
        assertTrue(shown(next, R.id.sign_in_bar));
        // Signed out stays signed out on the next start.
        assertFalse(startMain().signedIn);
    }

    @Test
    public void failedSignInShowsError() {
        MainActivity a = startMain();
        ViewGroup button = a.findViewById(R.id.button_sign_in);
        button.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled result with no data makes sign-in fail. The error dialog then shows the
        // status code followed by ": " and an empty message.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        // The API exception's message: the status code of the missing result.
        assertEquals(CommonStatusCodes.INTERNAL_ERROR + ": ", shadowOf(error).getMessage().toString());
        assertFalse(a.signedIn);
        assertTrue(shown(a, R.id.sign_in_bar));
    }

    @Test
    public void achievements() {
        MainActivity a = startMain();
        shadowOf(a).clickMenuItem(R.id.action_view_achievements);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While signed out, the achievements item shows GoogleSignInDialog and starts nothing.
        assertTrue(dialog instanceof GoogleSignInDialog);
        assertNull(shadowOf(a).getNextStartedActivity());
        dialog.findViewById(R.id.button_sign_in).performClick();
        // Tapping the dialog's sign-in closes it and starts sign-in for a result, which is
        // answered next.
        assertFalse(dialog.isShowing());
        answerSignIn(a);
        assertTrue(shown(a, R.id.sign_out_bar));
        shadowOf(a).clickMenuItem(R.id.action_view_achievements);
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(StandInGamesActivity.class.getName(), i.getComponent().getClassName());
        // Once signed in, the same item starts StandInGamesActivity with the title Achievements.
        assertEquals("Achievements", i.getStringExtra("title"));
    }

    @Test
    public void gameScreenLeaderboardAsksToSignInWhenSignedOut() {
        // The level is started through CloudSaveTest's helper, and the assertion below confirms
        // the game screen begins signed out.
        GameActivity game = CloudSaveTest.startLevel(ctx);
        assertFalse(game.signedIn);
        shadowOf(game).clickMenuItem(R.id.action_view_leaderboard);
        Intent i = shadowOf(game).getNextStartedActivity();
        // While signed out, the leaderboard item starts the sign-in activity directly, with no
        // dialog first.
        assertEquals(StandInSignInActivity.class.getName(), i.getComponent().getClassName());
    }
}
