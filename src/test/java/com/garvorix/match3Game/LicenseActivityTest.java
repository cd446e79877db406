/*
 * Checks the licence screen. On first start it shows a dialog. Accepting stores
 * pref_license_accepted in the default shared preferences and forwards to MainActivity, while
 * declining finishes with nothing stored. Once the flag is stored, a later start skips the dialog
 * and forwards at once. start() and click() both idle the main looper, so dialog and activity
 * changes posted there have run before assertions.
 */
package com.garvorix.match3Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvorix.match3base.activities.LicenseActivity;
import com.garvorix.match3base.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the licence screen started by intent. */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the activity writes to, so the flag set through the
     * dialog can be read here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    private LicenseActivity start() {
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class, new Intent(ctx, LicenseActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOpensMain(LicenseActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The licence screen finishes as it hands over to MainActivity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void acceptStoresFlagOpensMainAndNextStartForwardsAtOnce() {
        LicenseActivity a = start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("pref_license_accepted", false));
        assertOpensMain(a);
        LicenseActivity again = start();
        // The latest dialog is not showing, so the second start left no licence dialog up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertOpensMain(again);
    }

    @Test
    public void declineFinishesWithoutFlag() {
        LicenseActivity a = start();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertFalse(prefs.getBoolean("pref_license_accepted", false));
        // Declining neither stores the flag nor starts any activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
