package app.jobs;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

/**
 * What every new LoadJob is built from: the engine's executors and listeners, and the pool jobs
 * are recycled through.
 */
public final class LoadJobFactory {
    /** How many finished jobs the pool keeps for reuse. */
    public static final int JOB_POOL_SIZE = 150;

    public final Object diskExecutor;
    public final Object sourceExecutor;
    public final Object unlimitedExecutor;
    public final Object animationExecutor;
    public final Object jobListener;
    public final Object resourceListener;
    public final Object pool = new Pools.SynchronizedPool(JOB_POOL_SIZE);

    public LoadJobFactory(GlideExecutor diskExecutor, GlideExecutor sourceExecutor, GlideExecutor unlimitedExecutor, GlideExecutor animationExecutor, Engine jobListener, Engine resourceListener) {
        this.diskExecutor = diskExecutor;
        this.sourceExecutor = sourceExecutor;
        this.unlimitedExecutor = unlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
    }
}
