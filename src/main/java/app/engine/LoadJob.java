package app.engine;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

/**
 * One image load the engine runs: the executors its decode steps use, the engine that hears when
 * the job finishes and when its resource is released, and the pool the job goes back to.
 */
public final class LoadJob {
    /** Builds the engine resources a job hands out; shared by every job. */
    public static final ResourceFactory DEFAULT_FACTORY = new ResourceFactory();

    public final GlideExecutor diskCacheExecutor;
    public final GlideExecutor sourceExecutor;
    public final GlideExecutor sourceUnlimitedExecutor;
    public final GlideExecutor animationExecutor;
    public final Engine jobListener;
    public final Engine resourceListener;
    public final Pools.Pool pool;
    public final ResourceFactory resourceFactory;

    public LoadJob(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor, GlideExecutor animationExecutor, Engine jobListener, Engine resourceListener, Pools.Pool pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
        this.resourceFactory = DEFAULT_FACTORY;
    }

    /** The factory of the resources a finished job hands to its callbacks. */
    public static final class ResourceFactory {
    }
}
