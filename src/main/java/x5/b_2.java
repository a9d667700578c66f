package x5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A pooled disk-cache write lock (Glide DiskCacheWriteLocker's WriteLock, which is package-private
 * there): the lock of one cache key and how many threads wait for it. TaggedHolder kind 29 keeps
 * up to 10 of them for reuse.
 */
public final class b_2 {

    public final Lock a = new ReentrantLock();
    public int b;
}
