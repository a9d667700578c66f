package a3;

import androidx.core.util.Pools;

import o6.g_2;

/**
 * What the pooled decode jobs of AdBridge's FactoryPools.Factory role are built from: c the disk
 * cache provider, d the pool a finished job goes back to.
 */
public final class b_2 {

    public final g_2 c;
    public final Pools.Pool d;

    public b_2(g_2 diskCacheProvider, Pools.Pool pool) {
        this.c = diskCacheProvider;
        this.d = pool;
    }
}
