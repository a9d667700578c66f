package v5;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import o6.g_2;

/**
 * A pooled decode job as AdBridge's FactoryPools.Factory role creates it (Glide keeps its own
 * DecodeJob package-private): the disk cache it uses and the pool release() returns it to.
 */
public final class i implements FactoryPools.Poolable {

    public final g_2 diskCacheProvider;
    public final Pools.Pool pool;
    private final StateVerifier verifier = StateVerifier.newInstance();

    public i(g_2 diskCacheProvider, Pools.Pool pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }

    /** The disk cache of this job. */
    public DiskCache diskCache() {
        return diskCacheProvider.getDiskCache();
    }

    /** Returns the job to its pool for reuse. */
    public void release() {
        pool.release(this);
    }

    @Override
    public StateVerifier getVerifier() {
        return verifier;
    }
}
