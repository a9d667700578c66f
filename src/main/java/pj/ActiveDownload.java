package pj;

import android.os.SystemClock;

import java.util.ArrayList;

import app.core3.ResourceDispatcher;
import app.data.DownloadTask;
import app.download3.DownloadControl;
import app.download3.ThreadIdListener;
import app.download4.PriorityResolver;
import http.Request;
import rf.DownloadWorker;

/**
 * A download while the download service runs it: its state as the dispatcher and the
 * notifications read it, and the control its transfer threads report to (progress, failure,
 * whether to go on). Status codes are those of app.data.DownloadTask (1 running, 2 paused,
 * 3 completed, 4 failed).
 */
public abstract class ActiveDownload implements DownloadControl, ThreadIdListener {

    public long downloadId;
    public Request source;
    /** Path of the file the download writes. */
    public String url;
    public String name;
    public boolean encrypted;
    public boolean paused;
    public long totalSize;
    public long createdAt;
    public long updatedAt;
    public long lastModified;
    public long lastAttemptAt;
    public String extra = "";

    public long lastTimestamp;
    public int retryCount;
    public int errorCount;
    public String lastError;
    public long startedAt;
    public long lastProgressAt;
    public long lastCheckAt;
    public boolean finished;
    public boolean cancelled;
    public boolean running;
    public boolean failed;
    public boolean showFinishNotification = true;

    public int status = 1;
    public int errorCode;
    public long downloadedSize;

    /** The dispatcher's listener that is told when the transfer has ended. */
    public ResourceDispatcher request;
    public DownloadWorker worker;
    /** The thread doing the transfer (the worker); waited for after a stop. */
    public Thread thread;
    /** The transfer tasks currently running for this download. */
    public ArrayList segments;
    public PriorityResolver priority;

    public final long getDownloadId() {
        return downloadId;
    }

    public final synchronized boolean isRunningOrPaused() {
        return !finished && (status == 1 || status == 2);
    }

    /**
     * Ends the transfer with the given status and error code: the tasks stop at their next check
     * and the worker does not report a result of its own.
     */
    public final void stop(int newStatus, int newErrorCode) {
        ArrayList tasks;
        synchronized (this) {
            status = newStatus;
            errorCode = newErrorCode;
            paused = newStatus == 2;
            cancelled = true;
            tasks = segments != null ? new ArrayList(segments) : new ArrayList();
        }
        for (Object task : tasks) {
            ((Thread) task).interrupt();
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** A snapshot of the download as the repository and the notifications know it. */
    public final synchronized DownloadTask getDownloadInfo() {
        return new DownloadTask(downloadId, encrypted, status, errorCode, url, paused, source, name,
                totalSize, downloadedSize, lastAttemptAt, createdAt, -1L, extra);
    }

    public final synchronized int getStatus() {
        return status;
    }

    public final synchronized int getErrorCode() {
        return errorCode;
    }

    public final String getUrl() {
        return url;
    }

    public final synchronized boolean isPaused() {
        return paused;
    }

    public final Request getRequest() {
        return source;
    }

    public final String getName() {
        return name;
    }

    public final synchronized long getTotalSize() {
        return totalSize;
    }

    public final synchronized long getDownloadedSize() {
        return downloadedSize;
    }

    public final long getLastAttemptAt() {
        return lastAttemptAt;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    /** Brings the snapshot fields up to date before the result is reported. */
    public final synchronized void prepare() {
        updatedAt = System.currentTimeMillis();
        lastModified = updatedAt;
    }

    public final String getExtra() {
        return extra;
    }

    public final boolean isShowFinishNotification() {
        return showFinishNotification;
    }

    /** When the progress was last handed to the stored download, and how far it was then. */
    public long publishedAt;
    public long publishedSize;

    /**
     * Counts the bytes a transfer thread wrote. At most once a second the stored download gets the
     * bytes done (its range, read by the list and the progress notification) and the speed in
     * bytes per second since the last time (kept in memory as its createdAt, which the list shows
     * as the speed).
     */
    @Override
    public final void addProgress(long bytes) {
        long done;
        long speed;
        synchronized (this) {
            downloadedSize += bytes;
            lastProgressAt = SystemClock.elapsedRealtime();
            if (publishedAt != 0L && lastProgressAt - publishedAt < 1000L) {
                return;
            }
            speed = publishedAt == 0L ? 0L : (downloadedSize - publishedSize) * 1000L / (lastProgressAt - publishedAt);
            publishedAt = lastProgressAt;
            publishedSize = downloadedSize;
            done = downloadedSize;
        }
        storage.DownloadRepository repository = storage.AdblockEngine.getDownloadRepository();
        repository.updateRange(downloadId, done);
        repository.setTimestampInMemory(downloadId, speed);
    }

    @Override
    public final synchronized boolean isFailed() {
        return failed;
    }

    @Override
    public final synchronized void markFailed() {
        failed = true;
    }

    @Override
    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    /** Called with the id of a transfer thread when it reports its first bytes. */
    @Override
    public final synchronized void onThreadId(long threadId) {
        lastProgressAt = SystemClock.elapsedRealtime();
    }
}
