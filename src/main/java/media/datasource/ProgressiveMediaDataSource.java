/*
 * Feeds the platform media player from a file that a CachedFileReader may still be filling. readAt
 * and getSize share the reader's lock, totalLength and closed flag. Reads wait on the lock until
 * the partial or complete file reaches the position, and getSize waits until the total length is
 * known. close closes the reader's file, touches the cache files' times, marks the reader closed
 * so waiting reads end, and drops this source from the shared map.
 */
package media.datasource;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ConcurrentHashMap;

import helpers.CachedFileReader;
import sources.MediaSource;

public final class ProgressiveMediaDataSource extends MediaDataSource
{
    /**
     * Shared by every instance and keyed by the source key; close removes its own source's entry.
     */
    public static final ConcurrentHashMap sources = new ConcurrentHashMap();

    public final Context context;
    public final MediaSource sourceInfo;
    public final CachedFileReader cache;
    /**
     * Integer.MIN_VALUE marks a size not yet worked out; getSize replaces it once and then returns
     * the cached value.
     */
    public long size = -2147483648L;

    public ProgressiveMediaDataSource(Context context, MediaSource sourceInfo)
    {
        this.context = context;
        this.sourceInfo = sourceInfo;

        cache = new CachedFileReader(sourceInfo);
    }

    @Override
    public final void close()
    {
        sourceInfo.getUrl();
        if (cache != null)
        {
            try
            {
                if (!cache.closed)
                {
                    cache.accessFile.close();
                }

                if (cache.partialFile != null)
                {
                    cache.partialFile.setLastModified(System.currentTimeMillis());
                }
                if (cache.completeFile != null)
                {
                    cache.completeFile.setLastModified(System.currentTimeMillis());
                }
            }
            catch (Throwable t)
            {
                // ignore
            }

            // Set even when closing threw, so a readAt loop that is still waiting sees the flag
            // and returns -1.
            cache.closed = true;
        }
        sources.remove(sourceInfo.getKey());
    }

    @Override
    public final long getSize() throws IOException
    {
        if (size == -2147483648L)
        {
            if (context == null || TextUtils.isEmpty(sourceInfo.getUrl()))
            {
                // Returned without caching, so a later call checks again.
                return -1L;
            }

            long length = -1L;
            final CachedFileReader reader = cache;
            if (!reader.completeFile.exists())
            {
                // wait until the total length becomes known while the file is still being cached
                synchronized (reader.lock)
                {
                    int waited = 0;
                    do
                    {
                        if (reader.totalLength != -2147483648L)
                        {
                            length = reader.totalLength;
                            break;
                        }
                        // Each pass adds 15 while each wait lasts at most 5 ms, so the loop gives
                        // up after 1334 passes; length then stays -1 and is cached as the size.
                        waited += 15;
                        try
                        {
                            reader.lock.wait(5L);
                        }
                        catch (InterruptedException e)
                        {
                            throw new IOException("total length InterruptException");
                        }
                    } while (waited <= 20000);
                }
            }
            else
            {
                // A finished file's length is final; storing it in totalLength also lets readAt
                // treat reads at or past it as the end.
                reader.totalLength = reader.completeFile.length();
                length = reader.totalLength;
            }
            size = length;
        }

        return size;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) throws IOException
    {
        final CachedFileReader cdataSrc = cache;

        final int count;
        final int EXPIRE_TIME = 20 * 1000;
        try
        {
            // A read starting at or past a known totalLength is the end of the stream.
            if (cdataSrc.totalLength < 0 || position < cdataSrc.totalLength)
            {
                int wasted = 0;
                int len = 0;
                do
                {
                    if (cdataSrc.closed)
                    {
                        return -1;
                    }

                    synchronized (cdataSrc.lock)
                    {
                        // Data exists up to the complete file's length once that file exists,
                        // otherwise up to what the partial file holds so far. Seek and read stay
                        // under the lock so another reader's seek on the shared file can't come
                        // between them.
                        if ((position < (cdataSrc.completeFile.exists() ? cdataSrc.completeFile.length() : cdataSrc.partialFile.length())))
                        {
                            cdataSrc.accessFile.seek(position);
                            len = cdataSrc.accessFile.read(buffer, offset, size);
                        }
                        else
                        {
                            wasted += 33;
                            cdataSrc.lock.wait(33);
                        }
                    }

                    if (len > 0)
                    {
                        return len;
                    }

                    // Each empty wait adds 33, so the 607th wait reaches 20031 and the read fails
                    // with a SocketTimeoutException.
                    if (wasted >= EXPIRE_TIME)
                    {
                        throw new SocketTimeoutException();
                    }
                } while (true);
            }
            else
            {
                // end of the file has been reached
                count = -1;
            }
        }
        catch (Throwable t)
        {
            // IOExceptions, the timeout among them, pass through unchanged; anything else, such as
            // an interrupted wait, becomes a bare IOException.
            if (t instanceof IOException)
            {
                throw (IOException) t;
            }
            throw new IOException();
        }

        return count;
    }
}
