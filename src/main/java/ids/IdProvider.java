package ids;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The installation id of the app: made once, at random, and kept in preferences.
 */
public final class IdProvider {

    private static final String PREFS = "com.google.firebase.crashlytics";
    private static final String KEY = "crashlytics.installation.id";

    public final Context context;

    public IdProvider(Context context) {
        this.context = context;
    }

    /** The stored id, made and stored on first use. */
    public static String load(IdProvider provider) {
        SharedPreferences prefs = provider.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (IdProvider.class) {
            String id = prefs.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY, id).apply();
            }
            return id;
        }
    }
}
