package app.serial;

import java.io.IOException;
import java.util.Map;

/**
 * How objects are written as JSON: an object encoder per class writes an object's fields, a
 * value encoder per class writes a class as one plain value, the fallback handles any other
 * class, and ignoreNullValues drops fields whose value is null.
 */
public final class EncoderConfig {

    /**
     * Writes the value's fields (EncoderContext.add(name, value)) or, as value encoder, the
     * value itself (EncoderContext.add(value)).
     */
    public interface Encoder {

        void encode(Object value, EncoderContext context) throws IOException;
    }

    public final Map<Class<?>, Encoder> objectEncoders;
    public final Map<Class<?>, Encoder> valueEncoders;
    public final Encoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public EncoderConfig(Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders, Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
