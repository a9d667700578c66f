/*
 * Periodic task that measures the filesystem holding the download directory. Each run publishes
 * available and total bytes as a SourceGroup in storageInfoRef, or null on failure, stores the
 * unmounted check in stateRef, and reposts itself on handler. DownloadsFragment.onStart starts
 * this loop on a HandlerThread and onStop ends it.
 */
package app.files;

import android.os.Handler;
import android.os.StatFs;

import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.AnalyticsReporter;
import app.media7.ProgressCalc;
import app.settings.AppSettings;
import app.storage.StorageProvider;
import pairs.SourceGroup;
import app.storage.ProviderHolder;

public final class StorageStatsUpdater implements Runnable {

    public AtomicReference storageInfoRef;
    public AtomicBoolean stateRef;
    public Handler handler;
    /**
     * Owned by DownloadsFragment, which sets it when the thread starts and clears it when the
     * looper quits.
     */
    public boolean running;

    @Override
    public final void run() {
        AtomicReference<SourceGroup> downloadStorageUsageRef = this.storageInfoRef;
        String downloadDirectory = AppSettings.getDownloadDirectory();
        SourceGroup downloadStorageUsage = null;
        try {
            StorageProvider closeNotifier = ProviderHolder.getInstance().provider;
            // StatFs is given the storage root that contains the download directory, not the
            // directory itself.
            StatFs fs = new StatFs(closeNotifier.findRoot(downloadDirectory, closeNotifier.directories));
            // BigInteger multiplication avoids long overflow. For example, 1,000,000 blocks of
            // 4096 bytes give 4,096,000,000 bytes.
            BigInteger available = BigInteger.valueOf(fs.getAvailableBlocksLong())
                                             .multiply(BigInteger.valueOf(fs.getBlockSizeLong()));
            BigInteger capacity = BigInteger.valueOf(fs.getBlockCountLong())
                                            .multiply(BigInteger.valueOf(fs.getBlockSizeLong()));
            downloadStorageUsage = new SourceGroup(available, capacity);
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
        }
        // The reference is set even when the result is null, so readers drop a stale snapshot
        // after a failure.
        downloadStorageUsageRef.set(downloadStorageUsage);
        stateRef.set(ProgressCalc.isStorageUnmounted());
        // The loop continues until DownloadsFragment.onStop removes this callback and quits the
        // looper.
        handler.postDelayed(this, DownloadsFragment.updateIntervalMs);
    }
}
