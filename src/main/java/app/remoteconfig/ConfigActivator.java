package app.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configstore.StoredConfig;

/**
 * Activates the fetched remote-config state after a fetch: it becomes the active state when it
 * differs in fetch time from the active one. The task gives true when new values were activated.
 */
public final class ConfigActivator implements SuccessContinuation {

    public final ConfigManager manager;

    public ConfigActivator(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public Task then(Object unused) {
        Task fetchedTask = manager.fetched.fetch();
        Task activeTask = manager.cache.source.fetch();
        return Tasks.whenAllComplete(fetchedTask, activeTask).continueWithTask(manager.executor, done -> {
            if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
                return Tasks.forResult(Boolean.FALSE);
            }
            StoredConfig fetched = (StoredConfig) fetchedTask.getResult();
            StoredConfig active = activeTask.isSuccessful() ? (StoredConfig) activeTask.getResult() : null;
            if (active != null && active.fetchTime == fetched.fetchTime) {
                return Tasks.forResult(Boolean.FALSE);
            }
            return manager.cache.source.save(fetched).continueWith(manager.executor,
                    saved -> saved.isSuccessful());
        });
    }
}
