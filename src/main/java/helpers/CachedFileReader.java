package helpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import sources.MediaSource;
import valnonix.apps.vd.application.MyApplication;

/**
 * The cached copy of a progressive media file in the app's cache folder, read while it is still
 * being fetched. A fetch thread appends to the partial file (resuming with a Range request when
 * some bytes are already there), fills in totalLength from the response and notifies lock after
 * every write; a finished file is renamed to the complete one. Readers wait on lock for the bytes
 * they need. totalLength is Integer.MIN_VALUE until it is known.
 */
public final class CachedFileReader {

    public final Object lock = new Object();
    public final File completeFile;
    public final File partialFile;
    public RandomAccessFile accessFile;
    public volatile boolean closed;
    public long totalLength = Integer.MIN_VALUE;

    public CachedFileReader(MediaSource source) {
        File folder = new File(MyApplication.getInstance().getCacheDir(), "progressive");
        folder.mkdirs();
        String name = Integer.toHexString(source.getKey().hashCode());
        this.completeFile = new File(folder, name);
        this.partialFile = new File(folder, name + ".download");
        try {
            if (completeFile.exists()) {
                accessFile = new RandomAccessFile(completeFile, "r");
                totalLength = completeFile.length();
            } else {
                accessFile = new RandomAccessFile(partialFile, "rw");
                Thread fetch = new Thread(() -> fetch(source.getUrl()), "progressiveCache");
                fetch.setDaemon(true);
                fetch.start();
            }
        } catch (IOException e) {
            closed = true;
        }
    }

    private void fetch(String url) {
        HttpURLConnection connection = null;
        try {
            long have = partialFile.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                throw new IOException("Unexpected response " + code + " for " + url);
            }
            long start = code == 206 ? have : 0L;
            long length = connection.getContentLengthLong();
            synchronized (lock) {
                if (code == 200) {
                    accessFile.setLength(0L);
                }
                totalLength = length >= 0 ? start + length : -1L;
                lock.notifyAll();
            }
            byte[] buffer = new byte[8192];
            long position = start;
            try (InputStream in = connection.getInputStream()) {
                int read;
                while (!closed && (read = in.read(buffer)) != -1) {
                    synchronized (lock) {
                        accessFile.seek(position);
                        accessFile.write(buffer, 0, read);
                        position += read;
                        lock.notifyAll();
                    }
                }
            }
            if (!closed) {
                synchronized (lock) {
                    totalLength = position;
                    if (partialFile.renameTo(completeFile)) {
                        accessFile.close();
                        accessFile = new RandomAccessFile(completeFile, "r");
                    }
                    lock.notifyAll();
                }
            }
        } catch (IOException e) {
            synchronized (lock) {
                lock.notifyAll();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
