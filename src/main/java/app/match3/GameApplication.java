/*
 * Base Application for the match-3 game. On startup it may fetch data left by an earlier
 * instant-app install. It then records the first install time as an analytics user property and
 * sets up remote config from an XML defaults resource. Subclasses supply the level definitions,
 * which getLevels turns into an id-keyed map that is built once and kept in the levels field.
 */
package app.match3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import app.rate.RateApplication;
import app.support.IgnoreFailureListener;
import app.support.ZipExtractor;
import app.ui.episode.EpisodeData;
import install.referrer.ApiErrorLogger;
import install.referrer.RemoteConfigBootstrap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.instantapps.InstantAppsClient;
import com.google.android.gms.instantapps.internal.GetInstantAppDataCall;
import com.google.android.gms.instantapps.internal.InstantAppDataResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.garvorix.match3Game.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public abstract class GameApplication extends RateApplication {

    public SparseArray<EpisodeData> levels = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stays false only when neither the level database nor the migration lock exists, and that
        // is the only case that starts the instant-app data fetch below.
        boolean installedFromPlayStore = false;
        File dbFile = getDatabasePath("LevelRecords.db");

        Context applicationContext = getApplicationContext();

        // Runs only on API 21 through 25, and only in the installed app, not inside an instant
        // app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !ApiErrorLogger.isInstantApp(applicationContext)) {
            // 将InstantApp数据迁移到正常App
            if (!dbFile.exists()) {
                // The lock marks that a migration was attempted, so a later launch with the
                // database still absent skips the fetch.
                File migrationLock =
                        new File(applicationContext.getFilesDir(), "instant_app_data_migration_done.lock");
                if (!migrationLock.exists()) {
                    try {
                        // createNewFile returns false if the file appeared after the exists check;
                        // that case and any I/O error abort startup with an exception.
                        if (!migrationLock.createNewFile()) {
                            throw new RuntimeException(new RuntimeException(
                                    "Tried to create instant apps data migration lock while it already existed"));
                        }
                    } catch (IOException exception) {
                        throw new RuntimeException(exception);
                    }
                } else {
                    installedFromPlayStore = true;
                }
            } else if (dbFile.exists()) {
                installedFromPlayStore = true;
            }

            if (!installedFromPlayStore) {
                InstantAppsClient instantAppsClient = new InstantAppsClient(applicationContext);
                GoogleApiClient apiClient = instantAppsClient.apiClient;
                if (apiClient == null) {
                    throw new NullPointerException("null reference");
                }
                // Asks Play services for the instant app's data and maps the result to its file
                // descriptor; the task completes asynchronously.
                Task task = PendingResultUtil.toTask(apiClient.enqueue(new GetInstantAppDataCall(apiClient)), InstantAppDataResult::getFileDescriptor);
                ZipExtractor zipExtractor = new ZipExtractor(applicationContext);
                Executor executor = TaskExecutors.MAIN_THREAD;
                // Both listeners run on the main thread: on success ZipExtractor receives the
                // descriptor, and a failure goes to IgnoreFailureListener.
                task.addOnSuccessListener(executor, zipExtractor);

                IgnoreFailureListener listener = new IgnoreFailureListener();
                task.addOnFailureListener(executor, listener);
            }
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        long installTimeInMillis;
        try {
            installTimeInMillis = packageManager.getPackageInfo(context.getPackageName(), 0).
                    firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            // With -1 the integer division below truncates toward zero to 0, so the property is
            // sent as "0".
            installTimeInMillis = -1;
        }
        // Converts milliseconds to whole seconds, for example 12345 ms becomes "12".
        String strInstallTimeInSeconds = Long.toString(installTimeInMillis / 1000);
        mFirebaseAnalytics.setUserProperty("install_time_sec", strInstallTimeInSeconds);

        RemoteConfigBootstrap.setUpRemoteConfig(this, false, R.xml.remote_config_defaults);
    }

    public abstract EpisodeData[] getLevelList();

    public abstract EpisodeData[] createLevels();

    public abstract Class getLevelClass();

    /**
     * Builds the map from createLevels, not getLevelList, on the first call and returns the same
     * instance afterwards; an entry whose id repeats an earlier one replaces it.
     */
    public SparseArray<EpisodeData> getLevels() {
        if (levels == null) {
            EpisodeData[] levelList = createLevels();

            SparseArray<EpisodeData> levelMap = new SparseArray<>();
            for (int i = 0; i < levelList.length; i++) {
                levelMap.append(levelList[i].id, levelList[i]);
            }

            levels = levelMap;
        }

        return levels;
    }

}
