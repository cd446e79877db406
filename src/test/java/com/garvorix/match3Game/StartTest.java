/*
 * Launches the main activity on fresh preferences, where a licence dialog shows first. Accepting
 * the licence stores pref_license_accepted and leaves the main screen up, with 50 coins and the
 * play and sign-in views visible. Refusing it finishes the activity without storing the flag. The
 * accepting test also lays out the window at 1080 × 1920, draws it into a bitmap and writes the
 * result to target/screen-main.png, which relies on the native graphics mode set on the class.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.garvorix.match3base.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1: the launcher starts the main menu; the licence dialog asks first. Draws target/screen-main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * setup() takes the activity through create, start and resume, and idling the main looper then
     * runs whatever those steps posted.
     */
    private MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void firstStartAcceptStoresFlagAndShowsMainScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MainActivity a = launch();
        // getLatestDialog returns the most recent dialog, which on a fresh start is the licence
        // dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects may be posted, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("pref_license_accepted", false));
        assertFalse(a.isFinishing());
        assertEquals("50", ((TextView) a.findViewById(R.id.textViewCoinsCount)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textViewPlay).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_in_bar).getVisibility());

        View root = a.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080 × 1920 makes the drawn view fill a bitmap of
        // the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // mkdirs creates the folder if it is missing; without it, opening the stream would fail.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstStartRefuseFinishes() {
        MainActivity a = launch();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // The default of false means a missing key passes, so refusing must leave the flag unset
        // or false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("pref_license_accepted", false));
    }
}
