/*
 * Stops an active download off the calling thread, waits for the download's worker thread to end,
 * then refreshes the download notification from the task's final info. startId and endId are
 * passed unchanged to ActiveDownload.stop.
 */
package app.download6;

import app.analytics.AnalyticsReporter;
import pj.ActiveDownload;

public final class StopDownloadTask extends Thread {
    public final DownloadDispatcher controller;
    public final ActiveDownload task;
    public final int startId;
    public final int endId;

    public StopDownloadTask(DownloadDispatcher downloadDispatcher, ActiveDownload downloadTask, int startId, int endId) {
        super("StopDownloadTask");
        this.controller = downloadDispatcher;
        this.task = downloadTask;
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    public final void run() {
        int end;
        int start;
        end = this.endId;
        start = this.startId;
        ActiveDownload downloadTask = this.task;
        try {
            downloadTask.stop(start, end);
            // join blocks until the download thread exits, so the notification update below sees
            // the stopped state.
            downloadTask.thread.join();
            downloadTask.getDownloadInfo();
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
        }
        this.controller.notificationManager.update(downloadTask.getDownloadInfo());
    }
}
