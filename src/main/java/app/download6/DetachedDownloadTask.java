package app.download6;

import app.analytics.AnalyticsReporter;
import app.data.DownloadTask;
import pj.ActiveDownload;

/**
 * Removes a download that is still running, on its own thread: the download is stopped without
 * an error, its thread is waited for so nothing writes to the files any more, and then its files
 * are deleted and the removal announced as for a download that was not running.
 */
public final class DetachedDownloadTask extends Thread {
    public final DownloadDispatcher controller;
    public final ActiveDownload download;

    public DetachedDownloadTask(DownloadDispatcher downloadDispatcher, ActiveDownload activeDownload) {
        super("DetachedDownloadTask");
        this.controller = downloadDispatcher;
        this.download = activeDownload;
    }

    @Override
    public final void run() {
        ActiveDownload activeDownload = this.download;
        try {
            // Status 2 stops the transfer the way a pause does, without recording an error.
            activeDownload.stop(2, 0);
            activeDownload.thread.join();
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
        }
        DownloadTask info = activeDownload.getDownloadInfo();
        new RemoveDownloadFilesTask(this.controller, info.downloadId, info.url).run();
    }
}
