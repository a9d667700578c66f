package app.serial;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes one object graph as JSON to a writer, using the encoders of an EncoderConfig. Strings,
 * numbers, booleans, enums (by name), byte arrays (Base64), arrays, collections and maps are
 * written directly; other objects through their object encoder (as a JSON object), value encoder
 * or the fallback encoder.
 */
public final class EncoderContext {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, EncoderConfig.Encoder> objectEncoders;
    private final Map<Class<?>, EncoderConfig.Encoder> valueEncoders;
    private final EncoderConfig.Encoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public EncoderContext(Writer writer, Map<Class<?>, EncoderConfig.Encoder> objectEncoders, Map<Class<?>, EncoderConfig.Encoder> valueEncoders,
            EncoderConfig.Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Writes one field of the object being encoded. A null value is left out when the config
     * ignores null values.
     */
    public EncoderContext add(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(name);
        return add(value);
    }

    /**
     * Writes one value.
     */
    public EncoderContext add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Character) {
            jsonWriter.value(value.toString());
        } else if (value instanceof Enum) {
            jsonWriter.value(((Enum<?>) value).name());
        } else if (value instanceof byte[]) {
            jsonWriter.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value.getClass().isArray()) {
            jsonWriter.beginArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                add(Array.get(value, i));
            }
            jsonWriter.endArray();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection<?>) value) {
                add(element);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else {
            EncoderConfig.Encoder objectEncoder = objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
                jsonWriter.beginObject();
                objectEncoder.encode(value, this);
                jsonWriter.endObject();
                return this;
            }
            EncoderConfig.Encoder valueEncoder = valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(value, this);
                return this;
            }
            if (fallbackEncoder == null) {
                throw new IOException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            jsonWriter.beginObject();
            fallbackEncoder.encode(value, this);
            jsonWriter.endObject();
        }
        return this;
    }

    /**
     * Ends the document: everything written so far is flushed to the writer.
     */
    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
