package crash;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Whether crash data may be collected. The choice is kept in memory and in preferences under
 * "firebase_crashlytics_collection_enabled"; until one is made nothing is collected. Work that
 * needs collection waits on completionSource, which completes once collection is enabled.
 */
public final class CrashSettings {

    public static final String KEY = "firebase_crashlytics_collection_enabled";

    public final SharedPreferences preferences;
    public final Object lock = new Object();
    public Boolean collectionEnabled;
    public TaskCompletionSource completionSource = new TaskCompletionSource();
    /** Whether completionSource has been completed. */
    public boolean resultSet;

    public CrashSettings(SharedPreferences preferences) {
        this.preferences = preferences;
        if (preferences.contains(KEY)) {
            collectionEnabled = preferences.getBoolean(KEY, false);
        }
        synchronized (lock) {
            if (isDataCollectionEnabled()) {
                completionSource.trySetResult(null);
                resultSet = true;
            }
        }
    }

    public synchronized boolean isDataCollectionEnabled() {
        return collectionEnabled != null && collectionEnabled;
    }
}
