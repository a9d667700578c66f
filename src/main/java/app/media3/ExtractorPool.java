package app.media3;

import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.os.Build;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import app.media5.PlaybackInfo;
import com.google.android.material.datepicker.o_2;
import pairs.SourceGroup;

/**
 * Opens MediaExtractors for the sources SampleExtractor joins, optionally ahead of time on
 * executor: pending holds the extractor being opened for each source path, handed out once.
 */
public final class ExtractorPool {
    public final int prefetchCount;
    public final int threadCount;
    public Object executor;
    public final Object pending = new HashMap();

    public ExtractorPool(int prefetchCount, int threadCount) {
        this.prefetchCount = prefetchCount;
        this.threadCount = threadCount;
    }

    /** Opens an extractor on the source's data source, or on its file path. */
    public MediaExtractor open(SourceGroup source) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            Object dataSource = source.second;
            if (dataSource instanceof FileDescriptor) {
                extractor.setDataSource((FileDescriptor) dataSource);
            } else if (dataSource != null && Build.VERSION.SDK_INT >= 23 && dataSource instanceof MediaDataSource) {
                extractor.setDataSource((MediaDataSource) dataSource);
            } else {
                extractor.setDataSource(((PlaybackInfo) source.first).path);
            }
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        return extractor;
    }

    /**
     * The sources are read in order, so when nothing was prepared for the source reached, what
     * is still pending was prepared for others and is dropped.
     */
    public void verifyPending(Future future, SourceGroup source) {
        if (future == null && !((HashMap) pending).isEmpty()) {
            cancelPending();
        }
    }

    /** Starts opening the next prefetchCount sources after the cursor's current one. */
    public void prefetchAhead(o_2 cursor) {
        ExecutorService service = (ExecutorService) executor;
        if (service == null || service.isShutdown()) {
            return;
        }
        o_2 ahead = o_2.e(cursor);
        HashMap map = (HashMap) pending;
        for (int i = 0; i < prefetchCount; i++) {
            ahead.h();
            if (!ahead.g()) {
                break;
            }
            final SourceGroup source = ahead.f();
            String path = ((PlaybackInfo) source.first).path;
            // Below API 23 a data source can only be opened where it is read.
            if (map.containsKey(path) || (Build.VERSION.SDK_INT < 23 && source.second != null)) {
                continue;
            }
            map.put(path, service.submit(() -> open(source)));
        }
    }

    /** Drops what is pending and stops the executor. */
    public void shutdown() {
        cancelPending();
        ExecutorService service = (ExecutorService) executor;
        if (service != null) {
            service.shutdownNow();
        }
        executor = null;
    }

    private void cancelPending() {
        Iterator it = ((HashMap) pending).values().iterator();
        while (it.hasNext()) {
            Future future = (Future) it.next();
            if (!future.cancel(true) && future.isDone()) {
                try {
                    ((MediaExtractor) future.get()).release();
                } catch (Exception ignored) {
                    // a failed open left nothing to release
                }
            }
        }
        ((HashMap) pending).clear();
    }
}
