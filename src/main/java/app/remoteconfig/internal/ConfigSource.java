package app.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.media.ChainedCallable;
import app.media.DispatchCallable;
import config.ConfigFetcher;
import configstore.CachedConfigClient;
import configstore.StoredConfig;

/**
 * One remote-config state kept in its file (the fetched, the active or the default values) with
 * an in-memory copy: the first read loads the file on the executor, a save writes the file and
 * then replaces the copy.
 */
public final class ConfigSource implements ConfigFetcher {

    /** How long a blocking read waits for the file. */
    private static final long READ_TIMEOUT_SECONDS = 5L;

    public final Executor executor;
    public final CachedConfigClient client;
    private Task cachedTask;

    public ConfigSource(Executor executor, CachedConfigClient client) {
        this.executor = executor;
        this.client = client;
    }

    /** The task giving the stored state (null when the file is missing); started once. */
    @Override
    public synchronized Task fetch() {
        if (cachedTask == null || (cachedTask.isComplete() && !cachedTask.isSuccessful())) {
            cachedTask = Tasks.call(executor, new DispatchCallable(client.storage, 9));
        }
        return cachedTask;
    }

    /**
     * The stored state, waiting at most 5 seconds for the file to be read; null when there is
     * none, the read failed or took too long.
     */
    public StoredConfig getConfig() {
        Task task;
        synchronized (this) {
            task = cachedTask;
            if (task != null && task.isSuccessful()) {
                return (StoredConfig) task.getResult();
            }
        }
        task = fetch();
        if (!task.isComplete()) {
            CountDownLatch latch = new CountDownLatch(1);
            task.addOnCompleteListener(Runnable::run, done -> latch.countDown());
            try {
                if (!latch.await(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    return null;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return task.isSuccessful() ? (StoredConfig) task.getResult() : null;
    }

    /** Writes config to the file, then makes it the in-memory copy; the task gives config. */
    public Task save(StoredConfig config) {
        return Tasks.call(executor, new ChainedCallable(6, client, config))
                .onSuccessTask(executor, ignored -> {
                    synchronized (this) {
                        cachedTask = Tasks.forResult(config);
                    }
                    return Tasks.forResult(config);
                });
    }
}
