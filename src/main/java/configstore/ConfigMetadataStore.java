package configstore;

import android.content.SharedPreferences;

/**
 * The remote configuration's own bookkeeping (fetch timeout, minimum fetch interval, ...) in
 * preferences; edits are made while holding lock.
 */
public final class ConfigMetadataStore {

    public final Object lock = new Object();
    public final SharedPreferences preferences;

    public ConfigMetadataStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
