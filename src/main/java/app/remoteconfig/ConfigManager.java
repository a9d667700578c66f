package app.remoteconfig;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.App;
import app.remoteconfig.internal.ConfigCache;
import app.remoteconfig.internal.ConfigFetcher;
import app.remoteconfig.internal.ConfigSource;
import app.threads.BackgroundThreadFactory;
import app.threads.NamedThreadFactory;
import configstore.CachedConfigClient;
import configstore.ConfigFileStorage;
import configstore.ConfigMetadataStore;

/**
 * The remote configuration of the app, one per process: its three stored states (fetched,
 * active, in-app defaults) in private files, the reader over active and defaults (cache), the
 * fetch handler and its metadata in preferences, and the executor the file and fetch work runs on.
 */
public final class ConfigManager {

    private static ConfigManager instance;

    public final ExecutorService executor;
    public final ConfigMetadataStore metadataStore;
    /** The last fetched state. */
    public final ConfigSource fetched;
    /** The in-app defaults. */
    public final ConfigSource store;
    public final ConfigCache cache;
    public final ConfigFetcher fetcher;

    private ConfigManager(Context context) {
        executor = Executors.newSingleThreadExecutor(
                new NamedThreadFactory(new BackgroundThreadFactory(), "remoteConfig", true));
        metadataStore = new ConfigMetadataStore(
                context.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE));
        fetched = source(context, "remote_config_fetch.json");
        ConfigSource active = source(context, "remote_config_activate.json");
        store = source(context, "remote_config_defaults.json");
        cache = new ConfigCache(active, store);
        fetcher = new ConfigFetcher(metadataStore, fetched, executor);
    }

    private ConfigSource source(Context context, String fileName) {
        return new ConfigSource(executor, new CachedConfigClient(new ConfigFileStorage(context, fileName)));
    }

    /** The process's remote configuration, created on first use with the application context. */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager(App.context);
        }
        return instance;
    }
}
