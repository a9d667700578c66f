package configstore;

import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.internal.ConfigBuilder;

/**
 * One remote-config state (the defaults, the fetched or the active values), as it is kept in
 * the app's config file: json holds the values under "configs_key" and the time they were
 * fetched under "fetch_time_key", and is exactly what is written.
 */
public final class StoredConfig {

    public final JSONObject json;
    public final JSONObject values;
    public final long fetchTime;

    public StoredConfig(JSONObject json) {
        this.json = json;
        JSONObject configs = json.optJSONObject("configs_key");
        this.values = configs != null ? configs : new JSONObject();
        this.fetchTime = json.optLong("fetch_time_key", 0L);
    }

    /** The state holding values, fetched at fetchTime. */
    public static StoredConfig of(JSONObject values, long fetchTime) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("configs_key", values);
        json.put("fetch_time_key", fetchTime);
        return new StoredConfig(json);
    }

    /** The state a config file holds. */
    public static StoredConfig fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("No config");
        }
        return new StoredConfig(json);
    }

    public static ConfigBuilder newBuilder() {
        return new ConfigBuilder();
    }
}
