package task;

import configstore.StoredConfig;

/**
 * The outcome of one remote-config fetch: new values from the backend, or the stored values
 * reused because the last fetch is recent enough.
 */
public final class Task3 {

    public static final int BACKEND_UPDATES_FETCHED = 0;
    public static final int LOCAL_STORAGE_USED = 2;

    public final int status;
    public final StoredConfig config;

    public Task3(int status, StoredConfig config) {
        this.status = status;
        this.config = config;
    }
}
