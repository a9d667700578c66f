package app.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

import configstore.StoredConfig;

/**
 * Builds a remote-config state from its values. The fetch time stays 0 unless set, as for the
 * in-app defaults, so any fetched state is newer.
 */
public final class ConfigBuilder {

    public JSONObject values = new JSONObject();
    public long fetchTime;

    public StoredConfig build() throws JSONException {
        return StoredConfig.of(values, fetchTime);
    }
}
