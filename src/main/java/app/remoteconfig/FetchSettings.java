package app.remoteconfig;

/**
 * Settings of the remote configuration: the minimum number of seconds between two fetches from
 * the backend. The settings task stores it as "minimum_fetch_interval_in_seconds".
 */
public final class FetchSettings {

    public long fetchIntervalSeconds;
}
