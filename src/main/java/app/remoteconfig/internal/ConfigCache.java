package app.remoteconfig.internal;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.regex.Pattern;

import configstore.StoredConfig;

/**
 * Reads remote-config values: from the active state (source) first, then from the in-app
 * defaults (fallbackSource). A value served from the active state is recorded with store.
 */
public final class ConfigCache {

    public static final Pattern TRUE_PATTERN =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN =
            Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** Key of the per-parameter personalization data in a fetched state's json. */
    private static final String PERSONALIZATION_KEY = "personalization_metadata_key";

    public final ConfigSource source;
    public final ConfigSource fallbackSource;
    /** Parameter and personalization ids already reported, so each is reported once. */
    private final HashSet<String> reported = new HashSet<>();

    public ConfigCache(ConfigSource source, ConfigSource fallbackSource) {
        this.source = source;
        this.fallbackSource = fallbackSource;
    }

    /** The value of key as text in the state source holds, or null when it has none. */
    public static String readString(ConfigSource source, String key) {
        StoredConfig config = source.getConfig();
        if (config == null) {
            return null;
        }
        try {
            return config.values.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Records that key was served from config: when the fetched state carries personalization
     * data for key, the assignment is logged once per parameter and personalization.
     */
    public void store(String key, StoredConfig config) {
        if (config == null) {
            return;
        }
        JSONObject all = config.json.optJSONObject(PERSONALIZATION_KEY);
        JSONObject metadata = all != null ? all.optJSONObject(key) : null;
        if (metadata == null) {
            return;
        }
        String personalizationId = metadata.optString("personalizationId");
        synchronized (reported) {
            if (!reported.add(key + "|" + personalizationId)) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("arm_key", key);
        bundle.putString("arm_value", config.values.optString(key));
        bundle.putString("personalization_id", personalizationId);
        bundle.putInt("arm_index", metadata.optInt("armIndex", -1));
        bundle.putString("group", metadata.optString("group"));
        app.analytics2.Analytics.logEvent(bundle, "personalization_assignment");
    }
}
