/*
 * Runs one of two cleanups over a list chosen at construction. Types 0 and 1 treat the items as
 * thumbnail names and delete each non-empty one from ThumbnailStore; any other type treats them as
 * Futures of MediaExtractor, waits for each and releases it.
 */
package storage;

import android.media.MediaExtractor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Future;

import app.util3.CommonUtils;
import thumbnails.ThumbnailStore;

public final class FileCleanupTask implements Runnable {

    public final ArrayList items;
    public final int taskType;

    public FileCleanupTask(int taskType, ArrayList items) {
        this.taskType = taskType;
        this.items = items;
    }

    @Override
    public final void run() {
        Iterator it;
        switch (this.taskType) {
            case 0:
                it = this.items.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Names failing CommonUtils.isNotEmpty are skipped rather than passed to
                    // ThumbnailStore.
                    if (CommonUtils.isNotEmpty(str)) {
                        Object instance = ThumbnailStore.instance;
                        ThumbnailStore.deleteThumbnail(str);
                    }
                }
                return;
            case 1:
                it = this.items.iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    if (CommonUtils.isNotEmpty(str2)) {
                        Object instance = ThumbnailStore.instance;
                        ThumbnailStore.deleteThumbnail(str2);
                    }
                }
                return;
            default:
                Iterator it2 = this.items.iterator();
                while (it2.hasNext()) {
                    // Future.get blocks until each extractor is ready, so the run waits on them in
                    // list order, and one failure does not stop the rest.
                    Future mediaExtractorFuture = (Future) it2.next();
                    try {
                        ((MediaExtractor) mediaExtractorFuture.get()).release();
                    } catch (Exception e) {
                        // Extractors that failed to open or release are skipped.
                    }
                }
                return;
        }
    }
}
