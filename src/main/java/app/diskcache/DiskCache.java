package app.diskcache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import app.tasks.CloseRunnable;

/**
 * Directory of cached videos, one file per key. Files being written carry a ".download" suffix
 * until complete. trim() removes the least recently used files until the total fits maxSize.
 */
public final class DiskCache {
    private static final String TEMP_SUFFIX = ".download";

    public final File directory;
    public volatile long maxSize = Long.MAX_VALUE;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs trim(); posted to handler after the size limit changes. */
    public final CloseRunnable trimTask = new CloseRunnable(this, 10);

    public DiskCache(File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache directory " + directory);
        }
        this.directory = directory;
    }

    /** The complete file of key, marked as just used, or null when it is not cached. */
    public synchronized File get(String key) {
        File file = new File(directory, key);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** The file a download of key is written to before commit. */
    public File tempFile(String key) {
        return new File(directory, key + TEMP_SUFFIX);
    }

    /** Makes a finished download the cached file of key. */
    public synchronized void commit(String key, File temp) {
        File file = new File(directory, key);
        file.delete();
        if (temp.renameTo(file)) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /** Deletes complete files, oldest use first, until their total size is at most maxSize. */
    public synchronized void trim() {
        File[] files = directory.listFiles(file -> file.isFile() && !file.getName().endsWith(TEMP_SUFFIX));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (total <= maxSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }
}
