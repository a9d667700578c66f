package app.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The finished configuration: a read-only copy of the entries, in the order they were put.
 * Later changes to the builder's map do not reach it.
 */
public final class EntryStore {
    public final Map<String, ConfigEntry> entries;

    public EntryStore(LinkedHashMap<String, ConfigEntry> entries) {
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }
}
