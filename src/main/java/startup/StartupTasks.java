package startup;

import android.content.SharedPreferences;

import adblock2.FilterListUpdater;
import app.download.DownloadTask;
import app.fetch.ExecutorPools;
import app.media7.MediaUtils;
import app.update.notify.NewVersionSettings;
import storage.AdblockEngine;

/**
 * Work the app does after it started, off the main thread: the stores are created first, then,
 * after the start-up delay, the ad-block subscriptions are loaded (and downloaded when due), the
 * new-version notice is checked at most once a day, and the optional miner filter is set up.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    /** Creates the database-backed stores once. */
    public static void initialize() {
        AdblockEngine.getInstance();
    }

    /** Loads the filter subscriptions into the blocker, downloading the ones that are due. */
    public static void runDelayedTasks() {
        new FilterListUpdater(0).executeOnExecutor(ExecutorPools.defaultExecutor);
    }

    /**
     * Checks for a new version when the last check is at least a day old (DownloadTask type 2
     * reads the notice at the settings' address and stores its URL).
     */
    public static void runDeferredTasks() {
        NewVersionSettings settings = new NewVersionSettings();
        SharedPreferences preferences = settings.getPreferences();
        String key = settings.pendingTimer.key;
        long nowSeconds = System.currentTimeMillis() / 1000L;
        if (nowSeconds - preferences.getLong(key, 0L) < NewVersionSettings.SNOOZE_SECONDS) {
            return;
        }
        preferences.edit().putLong(key, nowSeconds).apply();
        DownloadTask task = new DownloadTask(2);
        task.payload = settings.notificationKey;
        task.extra = preferences;
        task.executeOnExecutor(ExecutorPools.defaultExecutor);
    }

    /** Sets up the miner filter when its feature is on. */
    public static void runOptionalTasks() {
        MediaUtils.initialize();
    }
}
