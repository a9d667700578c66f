package app.download3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import app.ads.bridge.AdBridge;
import app.analytics.AnalyticsReporter;
import app.data.SegmentKey;
import errors.StreamException;
import app.mime.MimeTypes;
import http.Call;
import http.Request;
import http.RequestBuilder;
import pairs.SourceGroup;

/**
 * Downloads one segment file of an HLS or DASH download (run on the download's executor by
 * MultiFileDownloadTask): a GET of the segment's request expecting 200, written to the segment's
 * path. A segment that allows resuming and already has bytes continues with a ranged request
 * expecting 206. The segment's offset follows the bytes written and it is marked finished
 * (active) at the end. A failure marks the control failed and shuts the executor down, which
 * stops the other segments and the parent task.
 */
public final class FileChunkTask extends DownloadTask {

    public WeakReference<ExecutorService> executorRef;
    public SegmentKey segment;
    public long chunkLength;
    public AdBridge callback;

    public FileChunkTask(String name, long taskId, Request request, String path, long totalLength, int bufferSize, DownloadControl control) {
        super(name, taskId, request, path, totalLength, bufferSize, control);
    }

    /** A segment is complete once it was written to the end. */
    @Override
    public final boolean isComplete() {
        return segment != null && segment.active;
    }

    @Override
    public final SourceGroup getResult() {
        SourceGroup error = super.buildError();
        return error != null ? error : new SourceGroup(1000, "");
    }

    @Override
    public final String describe() {
        return "Download: " + this.taskId + ", segment: " + (segment != null ? segment.end : -1L);
    }

    @Override
    public final boolean canContinue() {
        ExecutorService executor = executorRef != null ? executorRef.get() : null;
        return super.canContinue() && executor != null && !executor.isShutdown();
    }

    @Override
    public final void download() {
        if (isComplete()) {
            return;
        }
        new File(MimeTypes.getParentPath(this.path)).mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(this.path, "rw")) {
            long offset = segment.complete ? Math.max(segment.offset, 0L) : 0L;
            InputStream body = open(offset);
            if (offset > 0L && call.getResponseCode() == 200) {
                // The server sent the whole file instead of the rest: start over.
                offset = 0L;
            }
            if (offset == 0L) {
                file.setLength(0L);
            }
            segment.offset = offset;
            file.seek(offset);
            transfer(body, file, bytes -> segment.offset += bytes);
            if (canContinue()) {
                segment.active = true;
            }
        } catch (Exception e) {
            if (canContinue()) {
                AnalyticsReporter.logError(e);
                this.error = e;
                this.control.markFailed();
                ExecutorService executor = executorRef != null ? executorRef.get() : null;
                if (executor != null) {
                    executor.shutdownNow();
                }
            }
        } finally {
            cancelCall();
            // The stored segment follows, so progress counts it and a resume skips or continues it.
            storage.AdblockEngine.getFileRepository().updateSegment(segment);
        }
    }

    /** Sends the request, from offset on when it is positive, and returns the body. */
    private InputStream open(long offset) throws IOException, StreamException {
        RequestBuilder builder = new RequestBuilder();
        builder.setRequest(this.request);
        builder.acceptEncoding = "identity";
        if (offset > 0L) {
            builder.rangeStart = offset;
        }
        Call call = builder.build();
        synchronized (this) {
            this.call = call;
        }
        call.execute();
        int code = call.getResponseCode();
        if (code == 200 || (offset > 0L && code == 206)) {
            return call.getInputStream();
        }
        if (code == -1) {
            throw new StreamException("Unable to connect to: " + request.url, 2004);
        }
        throw new StreamException("Invalid code received: " + code + ", url: " + request.url, code, 0);
    }
}
