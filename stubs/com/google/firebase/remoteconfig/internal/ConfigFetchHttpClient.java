package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for Firebase Remote Config's backend client. There is no Firebase project here, so
 * every fetch answers as the backend does for a project without a template: state NO_TEMPLATE and
 * no entries. Nothing leaves the device; the in-app defaults stay in force.
 */
public final class ConfigFetchHttpClient {

    public static final String STATE_NO_TEMPLATE = "NO_TEMPLATE";

    /** The backend's answer to one fetch with these request headers. */
    public JSONObject fetch(Map<String, String> headers) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("state", STATE_NO_TEMPLATE);
        response.put("entries", new JSONObject());
        return response;
    }
}
