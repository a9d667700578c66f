/*
 * Copies a rollout assignment's five fields into a JSON object, through one shared instance that
 * holds no state and serves as a Streamer encoder.
 */
package rollout;

import org.json.JSONException;
import org.json.JSONObject;

import encoding.Streamer;

/**
 * Writes a RolloutAssignment's five fields under Firebase's rollout keys.
 */
public final class RolloutAssignmentEncoder implements Streamer.Encoder {

    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();

    private RolloutAssignmentEncoder() {
    }

    @Override
    public void encode(Object value, JSONObject out) throws JSONException {
        // The cast throws ClassCastException for any other value; org.json's put drops a key whose
        // value is null instead of writing it.
        RolloutAssignment assignment = (RolloutAssignment) value;
        out.put("rolloutId", assignment.rolloutId);
        out.put("parameterKey", assignment.parameterKey);
        out.put("parameterValue", assignment.parameterValue);
        out.put("variantId", assignment.variantId);
        out.put("templateVersion", assignment.templateVersion);
    }
}
