package y3;

import java.util.HashMap;
import java.util.Map;

/**
 * A subtitle (TTML) style as c_2.c0 resolves it: the attributes set on it by name. a(other)
 * chains another style onto this one: attributes this style has not set are taken from other.
 */
public final class f_2 {

    public final Map<String, Object> attributes = new HashMap<>();

    /** Takes over the attributes of other that this style does not set; a null style adds none. */
    public f_2 a(f_2 other) {
        if (other != null) {
            for (Map.Entry<String, Object> entry : other.attributes.entrySet()) {
                if (!attributes.containsKey(entry.getKey())) {
                    attributes.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }
}
