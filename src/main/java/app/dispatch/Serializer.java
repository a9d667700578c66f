/*
 * Turns a DataModel into JSON text by walking its fields map recursively: nested models become
 * nested objects, and null fields are written as JSON null or left out, as the format's
 * ignoreNullValues says.
 */
package app.dispatch;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import common.DataModel;
import serialization.DataFormats;

/**
 * Writes data models as JSON text in the DataFormats.DEFAULT format.
 */
public final class Serializer {
    public static final Serializer INSTANCE = new Serializer(DataFormats.DEFAULT);

    public final DataFormats format;

    public Serializer(DataFormats format) {
        this.format = format;
    }

    public String serialize(DataModel model) {
        try {
            return toJson(model).toString();
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers of serialize need no checked
            // handling.
            throw new IllegalArgumentException("Cannot serialize " + model, e);
        }
    }

    private JSONObject toJson(DataModel model) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> field : model.fields().entrySet()) {
            Object value = field.getValue();
            if (value == null) {
                // JSONObject.NULL is needed here because putting a Java null removes the key
                // instead of storing null.
                if (!format.ignoreNullValues) {
                    json.put(field.getKey(), JSONObject.NULL);
                }
            } else if (value instanceof DataModel) {
                // Nested models recurse, so each one becomes its own object under the field's key.
                json.put(field.getKey(), toJson((DataModel) value));
            } else {
                json.put(field.getKey(), value);
            }
        }
        return json;
    }
}
