package app.providers;

import android.content.Context;

/**
 * A context kept for later use by the owner that built it; kind tells which owner's role it
 * serves.
 */
public final class ContextProvider {

    public final Context context;
    public final int kind;

    public ContextProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
