/*
 * Schedules and handles the coin-bonus reminder. scheduleBonusAlarm replaces any pending alarm
 * with one at the given time, or at next Saturday's midnight when that time has already passed.
 * onReceive posts the bonus-ready notification, seeds the coin and last-bonus values on first use
 * and books the next alarm one day after the last bonus. Both paths return early while the bonus
 * notification setting is off.
 */
package com.garvorix.match3base.managers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import app.dialog.AppUtils;
import app.ui.episode.CoinStore;
import app.match3.GameSettings;
import app.coins.BonusCallback;

import androidx.core.app.NotificationCompat;

import com.garvorix.match3Game.R;

import java.util.Calendar;

public class BonusAlarmReceiver extends BroadcastReceiver {
    /**
     * Shared callback instance that MainActivity passes to its coin wallet calls.
     */
    public static final Sentinel sentinel = new Sentinel();

    /**
     * Adds nothing to BonusCallback; it only gives the wallet calls a callback object.
     */
    public static class Sentinel implements BonusCallback {
    }

    public static void scheduleBonusAlarm(Context context, long time) {
        // Settings are reloaded on each call so a change to the notification setting takes effect
        // even when called from a broadcast.
        GameSettings.getInstance().loadSettings(context);
        if (!GameSettings.getInstance().bonusNotificationEnabled)
            return;

        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BonusAlarmReceiver.class);
        // The same context, request code 0 and target class produce a matching PendingIntent, so
        // cancel below removes an alarm set by any earlier call.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Cancel already scheduled reminders
        alarmMgr.cancel(alarmIntent);

            // A time now or in the past is replaced; a future time is used as given.
            if (time <= System.currentTimeMillis()) {
                // Schedule the bonus notification for the start of the next Saturday
                Calendar calendar = Calendar.getInstance();

                calendar.set(Calendar.HOUR_OF_DAY, 0); //Set to beginning of the day
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Starting from today's midnight, this adds 24 hours at most seven times and stops
                // at the first Saturday. On a Wednesday it steps three times to Saturday 00:00. On
                // a Saturday it runs all seven steps and lands on the following Saturday.
                for (int i = 0; i < 7; i++) {
                    calendar.add(Calendar.HOUR, 24);
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                        break;
                }
                time = calendar.getTimeInMillis();
            }
        // RTC counts wall-clock time and does not wake the device, so the alarm is delivered when
        // the device is next awake after that time.
        alarmMgr.set(AlarmManager.RTC, time, alarmIntent);
    }

    /**
     * The system needs a public no-argument constructor to create the receiver.
     */
    public BonusAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GameSettings.getInstance().loadSettings(context);
        if (!GameSettings.getInstance().bonusNotificationEnabled)
            return;

        // Tapping the notification opens the app's launch activity.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context
                .getPackageName());

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The small icon comes from application meta-data under this key. Without it a
        // Resources.NotFoundException is thrown before any coin seeding or rescheduling happens.
        String resName = "com.garvorix.match3base.BONUS_NOTIFICATION_ICON_RES";
        if (applicationInfo.metaData.containsKey(resName))
        {
            int resId = applicationInfo.metaData.getInt(resName);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
            builder.setSmallIcon(resId);
            builder.setContentTitle(AppUtils.getAppName(context));
            builder.setContentText(context.getString(R.string.bonus_notification_message_ready));
            builder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 1001 makes each new bonus notification replace the previous one.
            notificationManager.notify(1001, builder.build());
        } else{
            throw new Resources.NotFoundException(resName);
        }

        long last_bonus = 0;

        CoinStore coinStore = null;
        try {
            coinStore = new CoinStore(context);

            // -1 marks a value never saved. A missing coin count is seeded with 50, and a missing
            // last-bonus time with the current time.
            long coins = coinStore.preferences.getLong("COINS_COUNT", -1);
            last_bonus = coinStore.preferences.getLong("COINS_LAST_BONUS", -1);

            if (coins == -1) {
                coinStore.saveCoins(50);
            }
            if (last_bonus == -1) {
                last_bonus = System.currentTimeMillis();
                coinStore.saveLastBonus(last_bonus);
                // The scheduling call at the end replaces this one, because scheduleBonusAlarm
                // cancels the pending alarm first and both calls use the same time.
                BonusAlarmReceiver.scheduleBonusAlarm(context, last_bonus + AlarmManager.INTERVAL_DAY);
            }

        } catch (Throwable e) {
            // On any failure the store's preferences reference is dropped and last_bonus keeps its
            // current value. If the read failed, that value is 0, so the next time, 0 plus one
            // day, lies in the past and becomes next Saturday.
            if (coinStore != null) {
                coinStore.preferences = null;
            }
        }

        //schedule next bonus reminder for one day later
        BonusAlarmReceiver.scheduleBonusAlarm(context, last_bonus + AlarmManager.INTERVAL_DAY);
    }

}
