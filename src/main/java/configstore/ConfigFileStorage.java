package configstore;

import android.content.Context;

/**
 * The private file a remote configuration is kept in: the context whose files directory holds it
 * and its name. Readers and the writer lock on this object.
 */
public final class ConfigFileStorage {

    public final Context context;

    public final String fileName;

    public ConfigFileStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
