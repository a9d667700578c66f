/*
 * Downloads a set of file segments in parallel. download() records the segments in the
 * download_files store, wraps each inactive SegmentKey in a FileChunkTask, submits it to the
 * shared executor and then waits on the futures in submission order. executor, taskInfos and tasks
 * are not set by the constructor and must be assigned before the thread starts. A failure goes
 * through fail(), which marks the shared control failed and shuts the executor down, and that in
 * turn makes canContinue() false here. subTask, when set, marks an error and supplies the result.
 */
package app.download3;

import app.analytics.AnalyticsReporter;
import app.ads.bridge.AdBridge;
import locks.DbLock;
import app.core2.MultiTypeHelper;
import http.Request;
import app.data.SegmentKey;
import pairs.SourceGroup;
import queries.InsertQuery;
import storage.AdblockEngine;
import storage.DownloadFileRepository;
import storage.FileBatch;
import app.media7.MediaUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MultiFileDownloadTask extends DownloadTask {

    /**
     * Shared with every child task; each child holds it only through a WeakReference.
     */
    public ExecutorService executor;
    /**
     * SegmentKey list, one per file segment; only entries whose active flag is false get a child
     * task.
     */
    public ArrayList taskInfos;
    public MultiTypeHelper callback;
    public long chunkLength;
    /**
     * Children created by download(), kept so isComplete() can check them.
     */
    public ArrayList tasks;
    /**
     * When non-null it counts as an error, and its result replaces this task's own.
     */
    public FileChunkTask subTask;

    public MultiFileDownloadTask(String name, long taskId, Request request, String path, long totalLength, int bufferSize, DownloadControl control) {
        super(name, taskId, request, path, totalLength, bufferSize, control);
    }

    @Override // app.download3.DownloadTask
    public final boolean isComplete() {
        // True only when every child reports complete; with no children it is true.
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            if (!((FileChunkTask) it.next()).isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override // app.download3.DownloadTask
    public final boolean hasError() {
        return super.hasError() || this.subTask != null;
    }

    @Override // app.download3.DownloadTask
    public final SourceGroup getResult() {
        FileChunkTask fileChunkTask = this.subTask;
        if (fileChunkTask != null) {
            return fileChunkTask.getResult();
        }
        // A MalformedURLException gives 2013; any other error, or no error, gives 1000.
        return this.error != null ? this.error instanceof MalformedURLException ? new SourceGroup(2013, "") : new SourceGroup(1000, "") : new SourceGroup(1000, "");
    }

    @Override // app.download3.DownloadTask
    public final String describe() {
        return "Download: " + this.taskId;
    }

    @Override // app.download3.DownloadTask
    public final boolean canContinue() {
        // Also stops once the executor is shut down, which both fail() and the interrupt path do.
        return super.canContinue() && (!this.executor.isShutdown() && !this.executor.isTerminated());
    }

    @Override // app.download3.DownloadTask
    public final void download() {
        ExecutorService executorService = this.executor;
        try {
            // Segments are recorded before any child starts.
            registerFiles();
            ArrayList infos = this.taskInfos;
            ArrayList pending = new ArrayList(infos.size());
            Iterator it = infos.iterator();
            while (it.hasNext()) {
                SegmentKey segmentKey = (SegmentKey) it.next();
                if (!segmentKey.active) {
                    pending.add(segmentKey);
                }
            }
            ArrayList futures = new ArrayList(pending.size());
            // Stops submitting as soon as the task must stop, so only some of the segments may be
            // queued.
            for (int i = 0; i < pending.size() && canContinue(); i++) {
                long id = this.taskId;
                SegmentKey segment = (SegmentKey) pending.get(i);
                int size = this.bufferSize;
                long length = this.chunkLength;
                // The same AdBridge serves as the child's control and as its callback.
                AdBridge adBridge = new AdBridge(this, 12);
                Request source = segment.source;
                String url = segment.url;
                long segmentLength = segment.length;

                FileChunkTask fileChunkTask = new FileChunkTask("FileDownloadTask", id, source, url, segmentLength, size, adBridge);
                fileChunkTask.executorRef = new WeakReference<>(executorService);
                fileChunkTask.segment = segment;
                fileChunkTask.chunkLength = length;
                fileChunkTask.callback = adBridge;
                this.tasks.add(fileChunkTask);
                Future<?> submit = executorService.submit(fileChunkTask);
                futures.add(submit);
            }
            try {
                // Wait for the submitted tasks in order, polling so that cancellation is noticed
                while (futures.size() > 0 && canContinue()) {
                    try {
                        ((Future) futures.get(0)).get(100L, TimeUnit.MILLISECONDS);
                        futures.remove(0);
                    } catch (TimeoutException ignored) {
                    }
                }
            } catch (InterruptedException ignored) {
                "f".concat(" received InterruptedException - shutting down");
                // shutdownNow interrupts the children still running and drops those still queued.
                this.executor.shutdownNow();
            } catch (Exception e) {
                e.getMessage();
                fail(e);
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * Skips all work when the first segment's start is already in the repository. Otherwise, under
     * the database lock, each segment missing from the cache index is added to the cache and
     * queued as an insert into download_files, and the batch is posted only if it holds at least
     * one insert. An empty taskInfos passes the check but posts nothing.
     */
    public final void registerFiles() {
        DownloadFileRepository fileDao = AdblockEngine.getFileRepository();
        if (taskInfos.size() <= 0 || !fileDao.contains(((SegmentKey) taskInfos.get(0)).start)) {
            ArrayList segmentKeys = taskInfos;
            synchronized (DbLock.LOCK) {
                FileBatch batchRequest = new FileBatch();
                Iterator<SegmentKey> segKeyIterator = segmentKeys.iterator();
                while (segKeyIterator.hasNext()) {
                    SegmentKey segmentKey = segKeyIterator.next();
                    if (!fileDao.cache.index.containsKey(segmentKey)) {
                        fileDao.cache.add(segmentKey);
                        batchRequest.add(new InsertQuery("download_files", MediaUtils.toContentValues(segmentKey)));
                    }
                }
                if (batchRequest.isNotEmpty()) {
                    fileDao.writer.post(batchRequest);
                }
            }
        }
    }

    /**
     * Logs and stores the error, marks the shared control failed so other tasks' transfer()
     * throws, and interrupts the executor's workers.
     */
    public final void fail(Exception exc) {
        AnalyticsReporter.logError(exc);
        this.error = exc;
        this.control.markFailed();
        this.executor.shutdownNow();
    }
}
