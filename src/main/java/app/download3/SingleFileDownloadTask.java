/*
 * Downloads a whole file through a call that is already set on the task. openStream() takes the
 * call from the call field and requires status 200, and download() copies the body into the file
 * at path through transfer(). Any failure is stored in error and marks the shared control failed.
 */
package app.download3;

import app.analytics.AnalyticsReporter;
import callbacks.TaggedListener;
import errors.StreamException;
import app.mime.MimeTypes;
import http.Call;
import http.Request;
import pairs.SourceGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class SingleFileDownloadTask extends DownloadTask {

    public SingleFileDownloadTask(String name, long taskId, Request request, String path, long totalLength, int bufferSize, DownloadControl control) {
        super(name, taskId, request, path, totalLength, bufferSize, control);
    }

    @Override
    public final boolean isComplete() {
        return false;
    }

    @Override
    public final SourceGroup getResult() {
        SourceGroup error = super.buildError();
        // Result code 1004 unless buildError() gives one.
        return error != null ? error : new SourceGroup(1004, "");
    }

    @Override
    public final String describe() {
        return "Download: " + this.taskId;
    }

    @Override
    public final void download() {
        new File(MimeTypes.getParentPath(this.path)).mkdirs();
        // Writes from offset 0; "rw" opens an existing file without truncating it.
        try (RandomAccessFile file = new RandomAccessFile(this.path, "rw")) {
            transfer(openStream(), file, new TaggedListener(11));
        } catch (Exception e) {
            if (!(e instanceof InterruptedException)) {
                e.getMessage();
            }
            AnalyticsReporter.logError(e);
            this.error = e;
            this.control.markFailed();
        } finally {
            // Cancels the call whether the copy succeeded or not.
            cancelCall();
        }
    }

    public final InputStream openStream() throws StreamException {
        try {
            Call call;
            synchronized (this) {
                call = this.call;
            }
            // The call field must already hold a call; only status 200 is accepted, and any other
            // status becomes the error code.
            if (call.getResponseCode() != 200) {
                throw new StreamException("Invalid code received for URL: " + this.request.url + ", code: " + call.getResponseCode(), call.getResponseCode(), 0);
            }
            return call.getInputStream();
        } catch (IOException unused) {
            // Connection errors while reading the status or the stream become code 2000.
            throw new StreamException("Unable to connect to: " + this.request.url, 2000);
        }
    }
}
