package d8;

import android.content.Context;

/**
 * A context bound with the configuration supplied for it (TypedHolder.get builds one per call).
 */
public final class ContextBinding {

    public final Context context;
    public final AdConfigHolder config;

    public ContextBinding(Context context, AdConfigHolder config) {
        this.context = context;
        this.config = config;
    }
}
