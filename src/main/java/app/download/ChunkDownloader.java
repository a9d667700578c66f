package app.download;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Downloads one range of a cached file: the response body is written into output from
 * startOffset on (ObjectWrapper.Lxb is its HTTP callback). Writers of the same file share lock.
 * totalLength is the absolute end offset once the response is known, -1 after a failure.
 */
public final class ChunkDownloader {

    /**
     * The download's observer, in the names the cache code calls it by: STP is asked before each
     * read and write and may throw to stop the download; NXR is told after data arrived.
     */
    public interface Listener {

        void STP();

        void NXR();
    }

    public final File file;
    public final RandomAccessFile output;
    public final long startOffset;
    public final Listener listener;
    public final Object lock;
    public volatile boolean active = true;
    public volatile long totalLength = -1L;
    public volatile boolean completed;

    public ChunkDownloader(File file, RandomAccessFile output, long startOffset, Listener listener, Object lock) {
        this.file = file;
        this.output = output;
        this.startOffset = startOffset;
        this.listener = listener;
        this.lock = lock;
    }

    /**
     * Marks the download complete: the file holds every byte up to totalLength.
     */
    public static void complete(ChunkDownloader downloader) {
        synchronized (downloader.lock) {
            downloader.completed = true;
            downloader.active = false;
        }
    }
}
