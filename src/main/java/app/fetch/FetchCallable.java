/*
 * Decides, once the read of the stored fetched config has completed, whether to reuse it or to
 * fetch again. A failed read, a null config or an expired one leads to a backend call. The
 * response becomes a StoredConfig stamped with the same now used for the expiry check. That time
 * is written to the metadata preferences before the save starts, and the returned task completes
 * on the fetcher's executor.
 */
package app.fetch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.remoteconfig.internal.ConfigFetcher;
import app.remoteconfig.internal.ConfigSource;
import configstore.ConfigMetadataStore;
import configstore.StoredConfig;
import task.Task3;

/**
 * Continues the read of the last fetched remote-config state: while that state is younger than
 * the minimum interval it is reused; otherwise the backend is asked (with headers), the answer is
 * saved as the new fetched state and the fetch time recorded in the metadata.
 */
public final class FetchCallable implements Continuation {

    public final ConfigFetcher fetcher;
    /**
     * With zero, the stored config is reused only when its fetch time lies ahead of the clock.
     */
    public final long minimumIntervalSeconds;
    public final Map<String, String> headers;

    public FetchCallable(ConfigFetcher fetcher, long minimumIntervalSeconds, Map<String, String> headers) {
        this.fetcher = fetcher;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Object then(Task cachedTask) {
        long now = System.currentTimeMillis();
        if (cachedTask.isSuccessful()) {
            StoredConfig cached = (StoredConfig) cachedTask.getResult();
            // For example, a config fetched at 1,000,000 ms with an interval of 3600 s is reused
            // while now is below 1,000,000 + 3,600,000 = 4,600,000 ms.
            if (cached != null && now < cached.fetchTime + TimeUnit.SECONDS.toMillis(minimumIntervalSeconds)) {
                return Tasks.forResult(new Task3(Task3.LOCAL_STORAGE_USED, cached));
            }
        }
        StoredConfig fetched;
        try {
            JSONObject response = new ConfigFetchHttpClient().fetch(headers);
            JSONObject entries = response.optJSONObject("entries");
            // A response without an "entries" object yields an empty config, not a failure; a
            // JSONException ends in a failed task before any time is recorded.
            fetched = StoredConfig.of(entries != null ? entries : new JSONObject(), now);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        ConfigMetadataStore metadata = fetcher.metadata;
        // The write is made while holding the metadata lock, so it does not interleave with other
        // code holding that lock.
        synchronized (metadata.lock) {
            metadata.preferences.edit().putLong("last_fetch_time_in_millis", now).apply();
        }
        ConfigSource fetchedStore = (ConfigSource) fetcher.networkClient;
        // The result fails if the save fails; on success it carries the config built above, not
        // the save's own result.
        return fetchedStore.save(fetched).onSuccessTask(fetcher.executor,
                saved -> Tasks.forResult(new Task3(Task3.BACKEND_UPDATES_FETCHED, fetched)));
    }
}
