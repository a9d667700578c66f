/*
 * Base for download worker threads: run() lowers the thread priority and calls the subclass's
 * download(), which reads an HTTP response into a file through transfer() or readChunk(). Every
 * read loop checks canContinue(), which ties the thread to its interrupt flag and to the shared
 * DownloadControl's cancel and status state. Every written chunk goes through reportProgress() to
 * the control. Failures are kept in error, and buildError() turns a StreamException or IOException
 * into a SourceGroup code for the subclasses' getResult().
 */
package app.download3;

import android.os.Process;

import errors.StreamException;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import http.Call;
import http.Request;
import pairs.SourceGroup;
import units.ByteUnit;
import app.media7.MediaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.regex.Pattern;

public abstract class DownloadTask extends Thread {

    /**
     * Set by subclasses when download() fails; hasError() and buildError() read it.
     */
    public Exception error;
    /**
     * Current HTTP call; subclasses write it under this object's lock so cancelCall() on another
     * thread sees it.
     */
    public Call call;
    /**
     * Set when a response is rejected before any progress; it keeps reportProgress() from ever
     * calling onStart().
     */
    public boolean failed = false;
    public boolean notified = false;
    public final long taskId;
    public final Request request;
    public final String path;
    public final long totalLength;
    public final int bufferSize;
    public final boolean bypassCache;
    public final DownloadControl control;

    public DownloadTask(String tag, long taskId, Request request, String path, long totalLength, int bufferSize, DownloadControl control) {
        super(tag + "-" + taskId);
        this.taskId = taskId;
        this.request = request;
        this.path = path;
        this.totalLength = totalLength;
        this.bufferSize = bufferSize;

        String fileName = MediaUtils.decodeAndNormalize(request.url);
        // Set only for names that are not excluded, not archives and not matched by any known pattern
        boolean compressible = false;
        if (!MediaTypeChecker.isExcluded(fileName) && MediaTypeChecker.categories.get(fileName.toLowerCase()) != FileCategory.ARCHIVE) {
            String lowerCase = fileName.toLowerCase();
            // Reaching the end of the iterator means no pattern matched; a match breaks out and
            // leaves the flag false.
            Iterator it = MediaTypeChecker.patterns.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((Pattern) it.next()).matcher(lowerCase).matches()) {
                        break;
                    }
                } else {
                    compressible = true;
                    break;
                }
            }
        }
        // RangeDownloadTask reads this flag to decide whether to offer gzip in its range requests.
        this.bypassCache = compressible;
        this.control = control;
    }

    /**
     * Adds the bytes to the shared progress and, on the first call, fires onStart() once unless a
     * response was already rejected.
     */
    public final void reportProgress(long bytes) {
        control.addProgress(bytes);

        if (!notified && !failed) {
            onStart();
            notified = true;
        }
    }

    public abstract String describe();

    public void onStart() {}

    public abstract void download();

    /**
     * Synchronized so it reads the call field consistently with the synchronized writes in
     * subclasses; does nothing before any call is set.
     */
    public final synchronized void cancelCall() {
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public final void interrupt() {
        // The interrupt flag alone does not stop a blocking stream read, so the call is cancelled
        // as well.
        super.interrupt();
        cancelCall();
    }

    public boolean canContinue() {
        // A task keeps going only while it is not interrupted, the control is not cancelled and
        // the control's status is exactly 1.
        return !isInterrupted() && !control.isCancelled() && control.getStatus() == 1;
    }

    /**
     * Copies source into destination until a read gives nothing or the task must stop, telling the
     * listener and the control about each chunk. A -1 from readChunk means a read error or a null
     * source and raises code 2000; so does a failure that any task marked on the control. A plain
     * end of stream (0) or a stop returns normally.
     */
    public final void transfer(InputStream source, RandomAccessFile destination, ProgressListener listener) throws IOException, StreamException {
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        while (true) {
            bytesRead = readChunk(source, buffer);
            if (bytesRead <= 0 || !canContinue()) {
                break;
            }
            destination.write(buffer, 0, bytesRead);
            listener.onBytesWritten(bytesRead);
            reportProgress(bytesRead);
        }

        if (bytesRead == -1) {
            throw new StreamException("Connection lost: " + request.url, 2000);
        } else if (control.isFailed()) {
            throw new StreamException("Connection lost: " + request.url, 2000);
        }
    }

    /**
     * Keeps reading until the buffer is full, the stream returns 0 or -1, or the task must stop,
     * then returns the count. With bufferSize 8192, reads of 5000 and 3192 return 8192; a stream
     * already at its end returns 0. A null source or any IOException, timeouts included, returns
     * -1.
     */
    public final int readChunk(InputStream source, byte[] buffer) {
        if (source == null) {
            return -1;
        }

        int totalRead = 0;
        try {
            while (canContinue() && totalRead < buffer.length) {
                int bytesRead = source.read(buffer, totalRead, buffer.length - totalRead);
                if (bytesRead <= 0) {
                    break;
                }
                totalRead += bytesRead;
            }
            return totalRead;
        } catch (SocketTimeoutException e) {
            describe();
            return -1;
        } catch (IOException e) {
            describe();
            e.getMessage();
            return -1;
        }
    }

    public boolean hasError() {
        return error != null;
    }

    public abstract boolean isComplete();

    public abstract SourceGroup getResult();

    public final SourceGroup buildError() {
        if (error instanceof StreamException) {
            StreamException e = (StreamException) error;
            return new SourceGroup(e.errorCode, e.detail);
        } else if (error instanceof IOException) {
            // Code 1006 when the value from C(path) is null or under one ByteUnit.MEGA_BYTE, else
            // 1001; an error of any other type gives null so the caller picks its own code.
            BigInteger fileSize = android.support.v4.media.session.b_2.C(path);
            int code = (fileSize == null || fileSize.compareTo(BigInteger.valueOf(ByteUnit.MEGA_BYTE.size)) < 0) ? 1006 : 1001;
            return new SourceGroup(code, "");
        }
        return null;
    }

    @Override
    public final void run() {
        // 10 is Android's background priority, set before any download work starts.
        Process.setThreadPriority(10);
        download();
    }
}
