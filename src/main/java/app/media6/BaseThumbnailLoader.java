package app.media6;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

import app.download.DownloadItem;
import http.Call;
import http.Request;
import http.RequestBuilder;
import valnonix.apps.vd.application.MyApplication;

/**
 * Loads the thumbnail of one media item a tab found, in the background: subclasses pick what to
 * load (loadBitmap) with the picture, video and segment loaders here. The result goes to the tab's
 * ThumbnailContext on the main thread; a failed load gives no thumbnail, a cancelled one reports
 * nothing.
 */
public abstract class BaseThumbnailLoader implements Runnable {

    /** The longest side of a thumbnail, in pixels. */
    public static final int MAX_SIZE = 512;

    public final ThumbnailContext context;
    public final DownloadItem item;

    private volatile boolean cancelled;
    private volatile Thread runner;

    public BaseThumbnailLoader(ThumbnailContext context, DownloadItem item) {
        this.context = context;
        this.item = item;
    }

    /** The thumbnail of the item, or null when it has none. */
    public abstract Bitmap loadBitmap() throws Exception;

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        runner = Thread.currentThread();
        Bitmap bitmap;
        try {
            bitmap = loadBitmap();
        } catch (Exception e) {
            bitmap = null;
        } finally {
            runner = null;
            // An interrupt from cancel must not leak to the pool's next task.
            Thread.interrupted();
        }
        if (cancelled) {
            return;
        }
        final Bitmap thumbnail = bitmap;
        context.runAction(() -> context.onThumbnailLoaded(this, item, thumbnail));
    }

    /**
     * Stops the load: it is not started if still queued, and its result is dropped. With
     * mayInterrupt a load in progress is interrupted too. False when it was cancelled already.
     */
    public final boolean cancel(boolean mayInterrupt) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        Thread thread = runner;
        if (mayInterrupt && thread != null) {
            thread.interrupt();
        }
        return true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** The picture at request's address, scaled to fit MAX_SIZE. */
    public Bitmap loadImage(Request request) throws InterruptedException, java.util.concurrent.ExecutionException {
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        for (Map.Entry<String, String> header : headersOf(request).entrySet()) {
            headers.addHeader(header.getKey(), header.getValue());
        }
        FutureTarget<Bitmap> target = Glide.with(appContext())
                .asBitmap()
                .load(new GlideUrl(request.url, headers.build()))
                .submit(MAX_SIZE, MAX_SIZE);
        try {
            Bitmap bitmap = target.get();
            return bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
        } finally {
            Glide.with(appContext()).clear(target);
        }
    }

    /** A frame of the video at request's address, read by the platform's media retriever. */
    public Bitmap loadVideoFrame(Request request) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(request.url, headersOf(request));
            return scale(retriever.getFrameAtTime());
        } finally {
            retriever.release();
        }
    }

    /**
     * A frame of the first media segment of a stream: the init segment (null when the stream has
     * none) and the media segment are downloaded one after the other into a temporary file, which
     * is then read as one video.
     */
    public Bitmap loadSegmentFrame(Request initSegment, Request mediaSegment) throws IOException {
        File file = File.createTempFile("thumbnail", ".segment", appContext().getCacheDir());
        MediaMetadataRetriever retriever = null;
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                if (initSegment != null) {
                    download(initSegment, out);
                }
                download(mediaSegment, out);
            }
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            return scale(retriever.getFrameAtTime());
        } finally {
            if (retriever != null) {
                retriever.release();
            }
            file.delete();
        }
    }

    /** Copies the body at request's address into out; a status other than 2xx throws. */
    private void download(Request request, OutputStream out) throws IOException {
        RequestBuilder builder = new RequestBuilder();
        builder.setRequest(request);
        Call call = builder.build();
        try {
            call.execute();
            int code = call.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            try (InputStream in = call.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("Cancelled");
                    }
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            call.cancel();
        }
    }

    private static Map<String, String> headersOf(Request request) {
        return request.headers != null ? request.headers : Collections.emptyMap();
    }

    private static Context appContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    /** The frame scaled down to fit MAX_SIZE, keeping its proportions; null stays null. */
    private static Bitmap scale(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int longest = Math.max(frame.getWidth(), frame.getHeight());
        if (longest <= MAX_SIZE) {
            return frame;
        }
        float factor = MAX_SIZE / (float) longest;
        Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * factor)),
                Math.max(1, Math.round(frame.getHeight() * factor)), true);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }
}
