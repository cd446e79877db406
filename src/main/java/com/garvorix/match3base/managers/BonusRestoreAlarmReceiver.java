/*
 * Restores the bonus reminder when its broadcast arrives, without posting a notification. It seeds
 * the same coin and last-bonus defaults as BonusAlarmReceiver, then schedules the next reminder
 * one day after the last bonus. A failure while scheduling is reported to Crashlytics as a
 * non-fatal exception instead of escaping the receiver.
 */
package com.garvorix.match3base.managers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.NonFatalExceptionTask;
import com.google.firebase.crashlytics.internal.common.WorkerTask;
import app.ui.episode.CoinStore;

import java.util.Date;

public class BonusRestoreAlarmReceiver extends BroadcastReceiver {

    public BonusRestoreAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays 0 if reading the store fails. The scheduled time is then one day after the epoch,
        // already past, so scheduleBonusAlarm picks next Saturday.
        long last_bonus = 0;
        CoinStore coinStore = null;
        try {
            coinStore = new CoinStore(context);

            long coins = coinStore.preferences.getLong("COINS_COUNT", -1);
            last_bonus = coinStore.preferences.getLong("COINS_LAST_BONUS", -1);

            if (coins == -1) {
                coinStore.saveCoins(50);
            }
            if (last_bonus == -1) {
                last_bonus = System.currentTimeMillis();
                coinStore.saveLastBonus(last_bonus);
                BonusAlarmReceiver.scheduleBonusAlarm(context, last_bonus + AlarmManager.INTERVAL_DAY);
            }

        } catch (Throwable e) {
            if (coinStore != null) {
                coinStore.preferences = null;
            }
        }

        // Only this final scheduling call is guarded here; a failure in the seeding-time call is
        // swallowed by the first try.
        try {
            //schedule next bonus reminder for one day later
            BonusAlarmReceiver.scheduleBonusAlarm(context, last_bonus + AlarmManager.INTERVAL_DAY);
        } catch (Throwable e) {
            // Report the failure as a non-fatal exception
            CrashlyticsController controller = FirebaseCrashlytics.getInstance().core.controller;
            // The report carries the current thread and time. It is queued on the Crashlytics
            // background worker through the internal controller.
            Thread thread = Thread.currentThread();
            Date date = new Date();
            CrashlyticsBackgroundWorker worker = controller.backgroundWorker;
            NonFatalExceptionTask task = new NonFatalExceptionTask(controller, date, e, thread);
            worker.submit(new WorkerTask(worker, task));
        }
    }

}
