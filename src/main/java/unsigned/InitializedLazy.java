package unsigned;

import java.io.Serializable;

/**
 * A lazy value that was initialized before it was created, as LazyValue serializes itself.
 */
public final class InitializedLazy implements RequestHolder, Serializable {
    public final Object value;

    public InitializedLazy(Object value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
