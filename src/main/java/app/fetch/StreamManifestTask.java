/*
 * Fetches one request with a three-second wait and keeps its status, content length and a body
 * text. On the main thread it then routes the request to one of the loader's fetch methods or
 * queues it as a DownloadItem. The loader is held through a WeakReference; doInBackground skips
 * the network and onPostExecute does nothing once the loader is gone or the task is cancelled.
 * detach runs on cancel and after a successful result, and removes this task and any finished or
 * cancelled siblings from activeTasks.
 */
package app.fetch;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.analytics.AnalyticsReporter;
import app.core2.MultiTypeHelper;
import app.data.NamePair;
import app.download.DownloadItem;
import app.download.DownloadItemBuilder;
import app.download5.FileNames;
import http.Request;
import net.Connection;
import app.media.DispatchCallable;
import app.media6.FallbackThumbnailLoader;
import app.media6.MultiRoleHolder;
import app.media6.ThumbnailContext;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import app.tasks.TaskRunner;
import app.util3.CommonUtils;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

public final class StreamManifestTask extends AsyncTask {
    public final Request request;
    public final NamePair listener;
    /**
     * A WeakReference does not keep the loader reachable, so each use checks get() for null first.
     */
    public final WeakReference hostRef;

    public StreamManifestTask(ResourceLoader manager, Request request, NamePair headers) {
        this.request = request;
        this.hostRef = new WeakReference(manager);
        this.listener = headers;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        ManifestResult result1;
        Connection response = null;
        Request request = this.request;
        try {
            // A cancelled task or a collected loader returns a failed result without opening a
            // connection.
            if ((!this.isCancelled() && this.hostRef.get() != null) ? true : false) {
                response = this.fetchResponse();
                // Only status 200 counts as success; any other status yields a failed result with
                // an empty body and a length of zero.
                if (response.getStatusCode() == 200) {
                    Request current = this.request;
                    // The body text is read here, before finally closes the connection.
                    String body = this.readBodyText(response);
                    long contentLength = response.getContentLength();
                    result1 = new ManifestResult(true, current, body, contentLength);
                    return result1;
                }

                response.getStatusCode();
                String spec = request.url;
                result1 = new ManifestResult(false, request, "", 0L);
                return result1;
            }

            String spec = request.url;
            result1 = new ManifestResult(false, request, "", 0L);
            return result1;
        } catch (TimeoutException timeoutException) {
            // a timed out fetch ends in a failed result without being reported
        } catch (InterruptedException interruptedException) {
            // an interrupted fetch ends in a failed result without being reported
        } catch (Exception exception) {
            Throwable error = exception;
            // An ExecutionException from the future is unwrapped, so the filter below tests the
            // real cause; a SocketTimeoutException thrown inside the callable is therefore not
            // logged.
            if (error instanceof ExecutionException && error.getCause() instanceof Exception) {
                error = (Exception) error.getCause();
            }

            String spec = this.request.url;
            if (!(error instanceof SocketTimeoutException) && !(error instanceof TimeoutException) && !(error instanceof InterruptedException)) {
                AnalyticsReporter.logError(error);
            }
        } finally {
            // Runs on every path, including the early returns, so the connection is closed on
            // success too.
            if (response != null) response.close();
        }

        return new ManifestResult(false, request, "", 0L);
    }

    @Override
    public final void onCancelled() {
        // Cancellation goes through detach so the task still leaves activeTasks, since AsyncTask
        // does not call onPostExecute after a cancel.
        this.detach();
    }

    @Override
    public final void onPostExecute(Object o) {
        String bodyFormat = null;
        ManifestResult result = (ManifestResult) o;
        // Requires a live loader, no cancellation and a successful fetch; otherwise detach is not
        // called here.
        if (!(this.isCancelled() || this.hostRef.get() == null) && result.success) {
            String videoType = result.body;
            // Nothing happens unless the body text is non-empty and accepted by d_2.k0 or d_2.f0.
            if (CommonUtils.isNotEmpty(videoType) && (d_2.k0(videoType) || d_2.f0(videoType))) {
                ResourceLoader manager = (ResourceLoader) this.hostRef.get();
                Request request = result.request;
                // format is true when c_2.v of the url is not 12; spec is the same url, so the
                // c_2.v(spec) test below gives the same answer.
                boolean format = c_2.v(request.url) != 12;
                String spec = request.url;
                NamePair headers = this.listener;

                // HLS and DASH manifests go to the stream fetchers, anything else is queued as a download
                boolean format2 = format;
                // When the url test fails, a body extension of m3u8 or mpd, compared
                // case-insensitively, still sends the request down the stream path.
                if (!format2) {
                    videoType = CommonUtils.isNotEmpty(result.body) ? d_2.c0(result.body) : null;
                    if (videoType != null && videoType.equalsIgnoreCase("m3u8")) {
                        format2 = true;
                    } else {
                        videoType = CommonUtils.isNotEmpty(result.body) ? d_2.c0(result.body) : null;
                        format2 = videoType != null && videoType.equalsIgnoreCase("mpd");
                    }
                }

                // A url passing the c_2.v test goes to fetchFromNetwork; otherwise an m3u8 body
                // goes to fetchDirect and an mpd body goes to fetchWithClient.
                if (format2) {
                    if (c_2.v(spec) != 12) {
                        manager.fetchFromNetwork(request, headers);
                    } else {
                        videoType = CommonUtils.isNotEmpty(result.body) ? d_2.c0(result.body) : null;
                        if (videoType != null && videoType.equalsIgnoreCase("m3u8")) {
                            manager.fetchDirect(request, headers);
                        } else {
                            if (CommonUtils.isNotEmpty(result.body)) {
                                bodyFormat = d_2.c0(result.body);
                            }
                            if (bodyFormat != null && bodyFormat.equalsIgnoreCase("mpd")) {
                                manager.fetchWithClient(request, headers);
                            }
                        }
                    }
                } else {
                    // tooSmall becomes true only for an incognito loader whose body passes the d_2
                    // checks with a content length in [0, MAX_SIZE_BYTES); the item is then not
                    // queued. A negative length never sets it.
                    boolean tooSmall = false;
                    if (manager.incognito) {
                        videoType = result.body;
                        if (CommonUtils.isNotEmpty(videoType) && (d_2.k0(videoType) || d_2.f0(videoType))
                                && result.contentLength >= 0L && result.contentLength < SizeConstants.MAX_SIZE_BYTES) {
                            tooSmall = true;
                        }
                    }

                    if (!tooSmall) {
                        // The cache entry and the seenKeys key are recorded before the allow
                        // check, so a url that is refused is still marked as seen.
                        CacheEntry entry = manager.cacheStore.createEntry(spec, null, null);
                        manager.seenKeys.add(RuleChain.applyRulesToString(spec));
                        MultiTypeHelper helper = manager.listener;
                        Request thumbnail = entry.target;
                        String entryTag = entry.tag;
                        if (helper.isAllowed(result.request)) {
                            ThumbnailContext lockedHolder = (ThumbnailContext) ((MultiRoleHolder) helper.first).target;
                            if (!lockedHolder.contains(result.request)) {
                                DownloadItemBuilder builder = new DownloadItemBuilder();
                                Request request2 = result.request;
                                String cleaned;
                                // The name falls back in order: the cleaned cache tag if it is
                                // non-empty, else the file name taken from the url, with its
                                // extension replaced by the body's d_2.c0 value when that file's
                                // MIME type is not supported.
                                if (!CommonUtils.isNotEmpty(entryTag) || (cleaned = FileNames.cleanFileName(entryTag)).length() <= 0) {
                                    cleaned = FileNames.fileNameFromSource(request2.url);
                                    if (!MediaTypeChecker.isSupported(MimeTypes.getMimeType(cleaned))) {
                                        if (CommonUtils.isNotEmpty(result.body)) {
                                            bodyFormat = d_2.c0(result.body);
                                        }
                                        if (bodyFormat != null) {
                                            cleaned = MimeTypes.replaceExtension(cleaned, bodyFormat);
                                        }
                                    }
                                }
                                builder.name = cleaned;
                                builder.url = request2;
                                builder.size = result.contentLength;
                                builder.headers = headers;
                                DownloadItem item = builder.build();
                                if (lockedHolder.shouldEnqueue(item)) {
                                    videoType = result.body;
                                    // The body is non-empty by now, so submission depends on
                                    // d_2.k0 alone; a body accepted only by d_2.f0 builds the item
                                    // but never submits it.
                                    if (!CommonUtils.isNotEmpty(videoType) || d_2.k0(videoType)) {
                                        if (thumbnail == null) {
                                            lockedHolder.submit(new FallbackThumbnailLoader(lockedHolder, item));
                                        } else {
                                            lockedHolder.submitFor(item, thumbnail);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            this.detach();
        }
    }

    /**
     * Runs the request callable on a fresh single-thread executor and waits at most 3000 ms. On
     * timeout the future is cancelled with interruption and the TimeoutException is rethrown; the
     * executor is shut down on every path.
     */
    public final Connection fetchResponse() throws InterruptedException, ExecutionException, TimeoutException {
        DispatchCallable callable = new DispatchCallable(this, 11);
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Future fetch = exec.submit(callable);
        try {
            return (Connection) fetch.get(3000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException timeoutException) {
            fetch.cancel(true);
            throw timeoutException;
        } finally {
            exec.shutdown();
        }
    }

    /**
     * Returns the Content-Type header itself, unless a fallback is needed. The fallback is needed
     * when the header is missing, is text/plain, or is an application type whose d_2.c0 value is
     * null or unsupported, or when the url contains /master.txt. In that case it returns the text
     * from a DispatchCallable run over the response through TaskRunner. A failed fallback is
     * logged and yields null.
     */
    public final String readBodyText(Connection response) {
        String defaultText = response.getContentType();
        boolean needsFallbackScrape = CommonUtils.isNullOrEmpty(defaultText);
        if (!needsFallbackScrape && defaultText.startsWith("application/")) {
            String extension = d_2.c0(defaultText);
            needsFallbackScrape = extension == null || !MediaTypeChecker.isSupported(extension);
        }
        // The short-circuit keeps equalsIgnoreCase from running on a null content type, which has
        // already forced the fallback.
        needsFallbackScrape = needsFallbackScrape
                || defaultText.equalsIgnoreCase("text/plain")
                || this.request.url.contains("/master.txt");

        if (needsFallbackScrape) {
            try {
                TaskRunner taskRunner = TaskRunner.INSTANCE;
                TaskRunner runner;
                synchronized (TaskRunner.class) {
                    runner = TaskRunner.INSTANCE;
                }
                defaultText = (String) runner.run(new DispatchCallable(response, 12));
            } catch (Exception error) {
                AnalyticsReporter.logError(error);
                defaultText = null;
            }
        }
        return defaultText;
    }

    /**
     * Does nothing once the loader is collected. Otherwise it cancels this task if it is still
     * running, removes it from activeTasks and then prunes every other task that is finished or
     * cancelled. Matches are gathered into a list first, so activeTasks is not modified while it
     * is being iterated.
     */
    public final void detach() {
        if (this.hostRef.get() != null) {
            ArrayList refs = new ArrayList();
            ResourceLoader manager = (ResourceLoader) this.hostRef.get();
            if (!this.isCancelled()) this.cancel(true);
            manager.activeTasks.remove(this);
            Iterator iterator = manager.activeTasks.iterator();
            StreamManifestTask current;
            while (iterator.hasNext()) {
                current = (StreamManifestTask) iterator.next();
                if (current.getStatus() == Status.FINISHED || current.isCancelled()) refs.add(current);
            }

            manager.activeTasks.removeAll(refs);
        }
    }
}
