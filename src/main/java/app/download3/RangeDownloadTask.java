/*
 * Downloads one part of a file with HTTP range requests, writing each range at its own offset in a
 * random-access file. download() registers the part, opens the file and runs downloadRange(),
 * which walks the ranges of chunk and gets each stream from openRangeStream(). openRangeStream()
 * retries failed or server-error responses and accepts only 206. chunk, progressCallback and
 * maxRetries are not set by the constructor and must be assigned before the thread starts.
 */
package app.download3;

import android.os.SystemClock;

import app.analytics.AnalyticsReporter;
import errors.StreamException;
import app.mime.MimeTypes;
import http.Call;
import http.Request;
import http.RequestBuilder;
import app.data.PartEntry;
import pairs.SourceGroup;
import stats.SpeedTracker;
import storage.AdblockEngine;
import app.util.ContextUtils;
import app.ui.TaggedWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;

public final class RangeDownloadTask extends DownloadTask {

    public static final int DEFAULT_MODE = 0;
    /**
     * Part state: chunkStart and rangeLength bound the current range, position is the next byte to
     * write, and step moves to the next range.
     */
    public PartEntry chunk;
    public SpeedTracker speedTracker;
    public ThreadIdListener progressCallback;
    /**
     * Attempts per range request; at 0 no request is made and openRangeStream() goes straight to
     * its final exception.
     */
    public long maxRetries;

    public RangeDownloadTask(String name, long taskId, Request request, String path, long totalLength, int bufferSize, DownloadControl control) {
        super(name, taskId, request, path, totalLength, bufferSize, control);
    }

    @Override
    public final boolean isComplete() {
        return true;
    }

    @Override
    public final SourceGroup getResult() {
        // The code from buildError() comes first, otherwise 1008.
        SourceGroup sourceGroup = super.buildError();
        if (sourceGroup != null) {
            return sourceGroup;
        }
        return new SourceGroup(1008, "");
    }

    @Override
    public final String describe() {
        StringBuilder chunkRange = new StringBuilder();
        // For download 5, part 2 this gives "Download: [5, 2p]".
        chunkRange.append("[").append(chunk.downloadId).append(", ").append(chunk.partIndex);
        return "Download: " + chunkRange.append("p]").toString();
    }

    @Override
    public final void onStart() {
        // Runs on this worker thread, because reportProgress() is called from downloadRange(), so
        // the listener gets the downloading thread's id.
        long threadId = Thread.currentThread().getId();
        progressCallback.onThreadId(threadId);
    }

    @Override
    public final void download() {
        RandomAccessFile destFile = null;

        try {
            speedTracker = new SpeedTracker(new TaggedWrapper(this, 20));
            AdblockEngine.partStore().addPart(chunk);
            // Parent directories must exist before the file can be opened.
            new File(MimeTypes.getParentPath(path)).mkdirs();

            destFile = new RandomAccessFile(path, "rw");
            downloadRange(destFile);
        } catch (InterruptedIOException ignored) {

        } catch (InterruptedException ignored) {

        } catch (Exception e) {
            e.getMessage();
            AnalyticsReporter.logError(e);
            this.error = e;
            this.control.markFailed();
        } finally {
            // Whatever the outcome, the tracker is stopped, the file closed and any open call
            // cancelled.
            this.speedTracker.stop();
            try {
                if (destFile != null) {
                    destFile.close();
                }
            } catch (IOException ignored) {

            }
            cancelCall();
        }
    }

    /**
     * Tries up to maxRetries requests for bytes start to end, stopping early if the task must stop
     * or the download interface is off.
     */
    public final InputStream openRangeStream(long start, long end) throws InterruptedIOException, InterruptedException, StreamException {
        for (long i = 0; i < maxRetries && canContinue() && ContextUtils.isDownloadInterfaceEnabled(); i++) {
            Call call = null;
            try {
                // Cancels any previous call before it is replaced.
                cancelCall();

                RequestBuilder builder = new RequestBuilder();
                builder.setRequest(this.request);
                // Compressed responses are offered only when bypassCache was set in the
                // constructor.
                builder.acceptEncoding = this.bypassCache ? "gzip;q=1.0, identity;q=0.5" : "identity";
                builder.rangeStart = start;
                builder.rangeEnd = end;
                call = builder.build();
                call.execute();
                // Stored under the lock so interrupt() can cancel it from another thread.
                synchronized (this) {
                    this.call = call;
                }

                int errorCode = call.getResponseCode();
                // No response code: retry at once without waiting.
                if (errorCode == -1) {
                    describe();
                    continue;
                } else {
                    boolean isServerError = (errorCode == 500 || errorCode == 503 || errorCode == 504);
                    if (isServerError) {
                        // Transient server error: back off and retry
                        describe();
                        call.cancel();
                        // Waits 5 seconds; the wait still counts as one attempt.
                        Thread.sleep(5000);
                        continue;
                    } else if (errorCode != 206) {
                        // With no earlier progress, failed stops onStart() from being called
                        // later.
                        if (!this.notified) {
                            this.failed = true;
                        }
                        String errorMessage = "Invalid code received: " + errorCode + ", url: " + request.url;
                        throw new StreamException(errorMessage, errorCode, 0);
                    } else {
                        // Only 206 Partial Content is accepted, as the server must honour the
                        // range.
                        return call.getInputStream();
                    }
                }
            } catch (IOException exception) {
                AnalyticsReporter.logError(exception);
                describe();
            }
        }

        // A stop without a failure on the control throws InterruptedIOException, which download()
        // swallows; running out of attempts, the interface being off, or a marked failure gives
        // code 2004.
        if (!canContinue() && !this.control.isFailed()) {
            throw new InterruptedIOException();
        } else {
            throw new StreamException("Unable to connect to: " + request.url, 2004);
        }
    }

    public final void downloadRange(RandomAccessFile destFile) throws IOException, InterruptedException, StreamException {
        byte[] buffer = new byte[bufferSize];
        long bytesRead = 0;

        speedTracker.startTime = SystemClock.elapsedRealtime();
        // Each pass downloads one range and then moves chunkStart by step, until chunkStart
        // reaches totalLength.
        while (chunk.chunkStart < totalLength && canContinue()) {
            // Starts at position rather than chunkStart, so bytes already written in this range
            // are not requested again.
            long startPos = chunk.position;
            // The range ends rangeLength bytes after chunkStart, capped at the last byte:
            // totalLength 1000, chunkStart 800 and rangeLength 300 give 1100, not below 1000, so
            // the end is 999; with rangeLength 100 the end is 899.
            long endPos = (chunk.chunkStart + chunk.rangeLength < totalLength)
                    ? chunk.chunkStart + chunk.rangeLength - 1
                    : totalLength - 1;

            destFile.seek(startPos);
            InputStream inputStream = openRangeStream(startPos, endPos);

            while (canContinue() && startPos <= endPos) {
                bytesRead = readChunk(inputStream, buffer);

                // A failed or empty read while the task may still run reopens from the updated
                // startPos, so only the missing bytes are requested.
                if (bytesRead <= 0 && canContinue()) {
                    // Stream ended early: reopen the remaining range
                    describe();
                    inputStream = openRangeStream(startPos, endPos);
                    continue;
                }
                // Reached only when the task must stop; continue lets the loop condition end it.
                if (bytesRead <= 0 || !canContinue()) {
                    continue;
                }

                destFile.write(buffer, 0, (int) bytesRead);
                startPos += bytesRead;
                chunk.position += bytesRead;
                chunk.downloadedBytes += bytesRead;

                speedTracker.update();
                reportProgress(bytesRead);
            }

            if (canContinue()) {
                // Only a range finished without a stop advances the part; with chunkStart 0,
                // rangeLength 100 and step 400, the next range starts at 400.
                chunk.chunkStart += chunk.step;
                chunk.position = chunk.chunkStart;
                speedTracker.update();
            }
        }
    }
}
