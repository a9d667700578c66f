/*
 * Fetches and parses one request off the main thread with AsyncTask, then hands the outcome to a
 * ResourceDispatcher on the main thread. All four fields must be set before execute:
 * doInBackground reads request and sampleSize, and onPostExecute reads callback and source.
 * Failures come back as results carrying an ErrorCode instead of propagating. A null parse gives
 * code 1, a LoadException keeps its own code, and any other exception gives code 2 after being
 * logged. Successful lists go to the dispatcher's ResourceLoader only for sample-size ordinals 0
 * to 10.
 */
package app.media.load;

import android.os.AsyncTask;

import java.io.InputStream;

import app.analytics.AnalyticsReporter;
import app.core3.ResourceDispatcher;
import app.data.NamePair;
import app.fetch.ResourceLoader;
import app.util3.CommonUtils;
import flags.IntFlags;
import http.Request;
import media.GenericMultiPlayList;

public final class LoadTask extends AsyncTask {
    public Request request;
    public int sampleSize;
    public ResourceDispatcher callback;
    public NamePair source;

    @Override
    public final Object doInBackground(Object[] objArr) {
        LoadResult loadTask = null;
        Request request2 = this.request;
        int i = this.sampleSize;
        // try-with-resources closes the stream on every exit, including when parsing throws.
        try (InputStream fetchStream = com.bumptech.glide.c_2.p(request2)) {
            GenericMultiPlayList parseResponse = com.bumptech.glide.c_2.U(request2.url, fetchStream, i);
            if (parseResponse != null) {
                loadTask = new LoadResult(request2, i, parseResponse, null);
            } else {
                loadTask = new LoadResult(request2, i, null, ErrorCode.forCode(1));
            }
        } catch (LoadException e) {
            AnalyticsReporter.logError(e);
            return new LoadResult(request2, i, null, e.error);
        } catch (Exception e2) {
            AnalyticsReporter.logError(e2);
            return new LoadResult(request2, i, null, ErrorCode.forCode(2));
        }

        return loadTask;
    }

    @Override
    public final void onPostExecute(Object obj) {
        LoadResult loadResult = (LoadResult) obj;
        ErrorCode errorCode = loadResult.error;
        ResourceDispatcher itemListProcessor = this.callback;
        NamePair dbPlaylistItem = this.source;
        Request request2 = loadResult.request;
        // An error takes priority: the dispatcher is told the request was rejected, and nothing
        // else runs.
        if (errorCode != null) {
            itemListProcessor.onDownloadRejected(request2, errorCode);
            return;
        }
        GenericMultiPlayList resolvedMediaTrack = loadResult.image;
        if (resolvedMediaTrack != null) {
            // The dispatcher's target must be a ResourceLoader, or this cast throws
            // ClassCastException.
            ResourceLoader mediaHandler = (ResourceLoader) itemListProcessor.target;
            // A request the loader reports as not queued is dropped without any rejection
            // callback.
            if (mediaHandler.isNotQueued(request2)) {
                String mediaUrl = request2.url;
                return;
            }
            // Ordinals 0 to 10 all pass the list and source to handleBatch. Any other ordinal
            // delivers nothing and, unlike a missing list, sends no rejection.
            switch (IntFlags.ordinal(loadResult.sampleSize)) {
                case 0:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 1:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 2:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 3:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 4:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 5:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 6:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 7:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 8:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 9:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                case 10:
                    mediaHandler.handleBatch(resolvedMediaTrack, dbPlaylistItem);
                    return;
                default:
                    if (CommonUtils.isNotEmpty(dbPlaylistItem.name)) {
                        new StringBuilder(", origin: ").append(dbPlaylistItem.name);
                    }
                    return;
            }
        }
        // Reached only when neither an error nor a list is present; this is reported as code 2.
        itemListProcessor.onDownloadRejected(request2, ErrorCode.forCode(2));
    }
}
