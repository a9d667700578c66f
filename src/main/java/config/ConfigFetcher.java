package config;

import com.google.android.gms.tasks.Task;

/**
 * Where remote configuration values come from: fetch starts getting them and gives the task that
 * completes with them.
 */
public interface ConfigFetcher {

    Task fetch();
}
