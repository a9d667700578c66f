package rf;

import android.os.Process;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.data.PartEntry;
import app.download3.DownloadTask;
import app.download3.RangeDownloadTask;
import app.download3.SingleFileDownloadTask;
import http.Call;
import http.RequestBuilder;
import locks.DbLock;
import pairs.SourceGroup;
import pj.ActiveDownload;
import pj.DefaultActiveDownload;
import storage.AdblockEngine;
import storage.DownloadPartStore;

/**
 * The thread that transfers one active download's file. It asks the server for the first bytes:
 * a partial (206) answer means the file can be fetched in ranges, so it is split over the
 * download's connections (the priority's defaultPriority), each fetching every n-th block of
 * {@link #BLOCK_SIZE} bytes and saving its place in the download's parts, so a restart resumes
 * where it stopped; a full (200) answer is written as one stream. At the end the result (status 3
 * completed or 4 failed with the transfer's error code) goes to the dispatcher's listener, unless
 * the download was stopped, in which case the stopper reports it.
 */
public final class DownloadWorker extends Thread {

    /** Bytes fetched per range request of one connection. */
    public static final long BLOCK_SIZE = 1024 * 1024;

    /** Attempts per range before a connection gives up. */
    public static final long MAX_RETRIES = 5;

    public final ActiveDownload download;
    public final long downloadId;

    public DownloadWorker(ActiveDownload download, long downloadId) {
        super("DownloadWorker-" + downloadId);
        this.download = download;
        this.downloadId = downloadId;
        download.thread = this;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ActiveDownload d = this.download;
        synchronized (d) {
            d.lastAttemptAt = System.currentTimeMillis();
            d.status = 1;
        }
        // The list and the notifications read the stored download: it runs now.
        AdblockEngine.getDownloadRepository().setStatusOnly(1, downloadId);
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        SourceGroup error = null;
        if (PlaylistDownload.isPlaylist(downloadId)) {
            finish(d, new PlaylistDownload(d, downloadId).run());
            return;
        }
        try {
            RequestBuilder probe = new RequestBuilder();
            probe.setRequest(d.source);
            probe.rangeStart = 0L;
            Call call = probe.build();
            call.execute();
            int code = call.getResponseCode();
            if (code == 206) {
                long total = totalFromContentRange(call.connection.getHeaderField("Content-Range"));
                call.cancel();
                if (total <= 0) {
                    throw new errors.StreamException("No total size for ranged download", 2000);
                }
                synchronized (d) {
                    d.totalSize = total;
                }
                AdblockEngine.getDownloadRepository().setSize(downloadId, total);
                tasks.addAll(rangeTasks(d, total));
            } else if (code == 200) {
                long total = call.connection.getContentLengthLong();
                synchronized (d) {
                    d.totalSize = total;
                    d.downloadedSize = 0L;
                }
                AdblockEngine.getDownloadRepository().setSize(downloadId, total);
                SingleFileDownloadTask single = new SingleFileDownloadTask("SingleFileDownloadTask", downloadId, d.source, d.url,
                        total, DefaultActiveDownload.DEFAULT_CAPACITY, d);
                // The probe's response is the download itself.
                single.call = call;
                tasks.add(single);
            } else {
                call.cancel();
                error = httpError(code);
            }
            if (error == null) {
                synchronized (d) {
                    d.segments = new ArrayList(tasks);
                }
                for (DownloadTask task : tasks) {
                    task.start();
                }
                for (DownloadTask task : tasks) {
                    task.join();
                }
                for (DownloadTask task : tasks) {
                    if (task.hasError()) {
                        error = task.getResult();
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            for (DownloadTask task : tasks) {
                task.interrupt();
            }
            // Stopped: the parts are saved once their threads have let go of them.
            for (DownloadTask task : tasks) {
                try {
                    task.join();
                } catch (InterruptedException again) {
                    break;
                }
            }
        } catch (Exception e) {
            error = new SourceGroup(2000, String.valueOf(e.getMessage()));
        }
        for (DownloadTask task : tasks) {
            if (task instanceof RangeDownloadTask) {
                AdblockEngine.partStore().updatePart(((RangeDownloadTask) task).chunk);
            }
        }
        finish(d, error);
    }

    /** The parts of a ranged download: those saved by an earlier run, or new ones. */
    private ArrayList<DownloadTask> rangeTasks(ActiveDownload d, long total) {
        DownloadPartStore store = AdblockEngine.partStore();
        ArrayList parts;
        synchronized (DbLock.primaryLock) {
            parts = store.cache.findByLabel(downloadId);
        }
        if (parts == null || parts.isEmpty()) {
            int connections = Math.max(1, d.priority != null ? d.priority.defaultPriority : 1);
            parts = new ArrayList(connections);
            long step = BLOCK_SIZE * connections;
            for (int index = 0; index < connections && index * BLOCK_SIZE < total; index++) {
                long start = index * BLOCK_SIZE;
                PartEntry part = new PartEntry(downloadId, index, start, start, 0L, BLOCK_SIZE, System.currentTimeMillis());
                part.step = step;
                store.addPart(part);
                parts.add(part);
            }
        }
        long done = 0L;
        ArrayList<DownloadTask> tasks = new ArrayList<>(parts.size());
        for (Object item : parts) {
            PartEntry part = (PartEntry) item;
            done += part.downloadedBytes;
            RangeDownloadTask task = new RangeDownloadTask("RangeDownloadTask", downloadId, d.source, d.url, total,
                    DefaultActiveDownload.DEFAULT_CAPACITY, d);
            task.chunk = part;
            task.maxRetries = MAX_RETRIES;
            task.progressCallback = d;
            tasks.add(task);
        }
        synchronized (d) {
            d.downloadedSize = done;
        }
        return tasks;
    }

    /** The total size from a "bytes 0-0/1234" Content-Range value; -1 when it is not given. */
    public static long totalFromContentRange(String contentRange) {
        if (contentRange == null) {
            return -1L;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0 || slash == contentRange.length() - 1) {
            return -1L;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * The error of an HTTP status other than 200/206: 404 and 410 say the file is gone (2002),
     * -1 that the server could not be reached (2004), any other the unhandled code (1002 with the
     * status as its detail, as the transfer tasks report it).
     */
    public static SourceGroup httpError(int code) {
        if (code == 404 || code == 410) {
            return new SourceGroup(2002, Integer.toString(code));
        }
        if (code == -1) {
            return new SourceGroup(2004, "");
        }
        return new SourceGroup(1002, Integer.toString(code));
    }

    private void finish(ActiveDownload d, SourceGroup error) {
        synchronized (d) {
            d.running = false;
            d.finished = true;
            if (d.cancelled) {
                // Stopped from outside: the stopper has set the status and reports it.
                return;
            }
            if (error != null) {
                d.status = 4;
                d.errorCode = ((Number) error.first).intValue();
                d.lastError = String.valueOf(error.second);
                d.errorCount++;
            } else if (d.totalSize > 0 && new File(d.url).length() < d.totalSize) {
                d.status = 4;
                d.errorCode = 1004;
            } else {
                d.status = 3;
                d.errorCode = 0;
                if (d.totalSize <= 0) {
                    d.totalSize = new File(d.url).length();
                }
            }
        }
        if (d.status == 3) {
            AdblockEngine.partStore().removePart(downloadId);
        }
        // The stored download shows the result until the dispatcher has handled it.
        AdblockEngine.getDownloadRepository().updateRange(downloadId, d.getDownloadedSize());
        AdblockEngine.getDownloadRepository().updateStatus(d.status, d.errorCode, d.lastError, downloadId);
        d.request.notifyDownloadFinished(d);
    }
}
