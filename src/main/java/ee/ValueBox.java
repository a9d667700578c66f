package ee;

import kotlinx.serialization.KSerializer;

/**
 * One cache entry of the class-keyed serializer cache (kotlinx-serialization's internal
 * CacheEntry): the serializer found for the class, null when there is none.
 */
public final class ValueBox {

    public final KSerializer value;

    public ValueBox(KSerializer value) {
        this.value = value;
    }
}
