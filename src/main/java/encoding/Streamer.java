package encoding;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Writes objects as JSON with the encoder registered for their class (Firebase's data-encoder
 * builder role): register an encoder per type, then encode a value.
 */
public final class Streamer {

    /** Writes one object's fields into a JSON object. */
    public interface Encoder {
        void encode(Object value, JSONObject out) throws JSONException;
    }

    private final HashMap<Class<?>, Encoder> encoders = new HashMap<>();

    public Streamer register(Class<?> type, Encoder encoder) {
        encoders.put(type, encoder);
        return this;
    }

    /** The value as JSON text; a type without an encoder throws IllegalArgumentException. */
    public String encode(Object value) throws JSONException {
        Encoder encoder = encoders.get(value.getClass());
        if (encoder == null) {
            throw new IllegalArgumentException("No encoder for " + value.getClass());
        }
        JSONObject out = new JSONObject();
        encoder.encode(value, out);
        return out.toString();
    }
}
