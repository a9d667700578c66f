package app.remoteconfig.internal;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import configstore.ConfigMetadataStore;

/**
 * Fetches the remote configuration: its source (networkClient), the stored fetch metadata (last
 * fetch, minimum interval), the headers every fetch sends and the executor the fetch continues on.
 */
public final class ConfigFetcher {

    /** Minimum seconds between two fetches unless the metadata stores another value: 12 hours. */
    public static final long DEFAULT_INTERVAL = TimeUnit.HOURS.toSeconds(12L);

    public final ConfigMetadataStore metadata;

    public final config.ConfigFetcher networkClient;

    public final Executor executor;

    /** Sent with every fetch; a fetch copies it before adding its own headers. */
    public final HashMap<String, String> headers = new HashMap<>();

    public ConfigFetcher(ConfigMetadataStore metadata, config.ConfigFetcher networkClient, Executor executor) {
        this.metadata = metadata;
        this.networkClient = networkClient;
        this.executor = executor;
    }
}
