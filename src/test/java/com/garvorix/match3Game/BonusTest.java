/*
 * Robolectric tests of the daily bonus. A bonus that is a day old is offered in a dialog and paid
 * into CoinStore and the top bar, and an alarm is set one day after the last bonus. The alarm
 * posts a notification only while the notification preference is on, and a boot broadcast sets the
 * alarm again from the stored time. Each test writes coins and the last bonus time through
 * CoinStore before anything starts.
 */
package com.garvorix.match3Game;

import static com.garvorix.match3Game.PlayGamesTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.garvorix.match3base.activities.MainActivity;
import com.garvorix.match3base.managers.BonusAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.ui.episode.CoinStore;

/** Job 3: the daily bonus, its alarm, notification and boot re-arm. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notes = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Notifications start on in every test; only alarmPostsNotificationWhenOnNoneWhenOff turns
        // them off.
        notifications(true);
    }

    private void notifications(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(ctx.getString(R.string.pref_bonus_notification_enabled_key), on).commit();
    }

    private void store(long coins, long lastBonus) {
        CoinStore s = new CoinStore(ctx);
        s.saveCoins(coins);
        s.saveLastBonus(lastBonus);
    }

    private String topBarCoins(MainActivity a) {
        return ((TextView) a.findViewById(R.id.textViewCoinsCount)).getText().toString();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // The next pending alarm, or null when none is set.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void dueBonusPaysFiveAndTopBarShowsIt() {
        // The last bonus was a day and a minute ago, so one is due.
        store(20, System.currentTimeMillis() - DAY - 60000);
        MainActivity a = startMain();
        // The top bar still shows the stored 20 while the dialog is open.
        assertEquals("20", topBarCoins(a));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("5", ((TextView) d.findViewById(R.id.textViewBonusValue)).getText().toString());
        d.findViewById(R.id.buttonBonusCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // 20 + 5 = 25 shows on screen and is stored in COINS_COUNT, and the new last bonus time
        // falls within the past minute.
        assertEquals("25", topBarCoins(a));
        CoinStore s = new CoinStore(ctx);
        assertEquals(25, s.preferences.getLong("COINS_COUNT", -1));
        long last = s.preferences.getLong("COINS_LAST_BONUS", -1);
        assertTrue(last > System.currentTimeMillis() - 60000);
        // The next alarm is exactly one day after the bonus just collected.
        assertEquals(last + DAY, alarm().getTriggerAtMs());
    }

    @Test
    public void bonusNotDueSetsAlarmOnly() {
        // One hour ago (3600000 ms), so no bonus is due.
        long last = System.currentTimeMillis() - 3600000;
        store(20, last);
        MainActivity a = startMain();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // only the accepted licence dialog came
        assertEquals("20", topBarCoins(a));
        // The alarm still goes off at last + DAY, about 23 hours ahead, and its intent targets
        // BonusAlarmReceiver.
        assertEquals(last + DAY, alarm().getTriggerAtMs());
        assertEquals(BonusAlarmReceiver.class.getName(),
                shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmPostsNotificationWhenOnNoneWhenOff() throws Exception {
        long last = System.currentTimeMillis() - 3600000;
        store(20, last);
        startMain();
        // Sending the scheduled PendingIntent delivers it as the system would.
        alarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notes).getAllNotifications().size());
        // The notification has id 1001 and carries a content intent for the tap.
        assertNotNull(shadowOf(notes).getNotification(1001).contentIntent);

        notes.cancelAll();
        notifications(false);
        // With the preference off, even a direct broadcast to the receiver posts nothing.
        ctx.sendBroadcast(new Intent(ctx, BonusAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
    }

    @Test
    public void bootRearmsAlarm() {
        long last = System.currentTimeMillis() - 3600000;
        store(20, last);
        // No alarm exists before the boot broadcast; only that broadcast sets it.
        assertNull(alarm());
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last + DAY, alarm().getTriggerAtMs());
    }
}
