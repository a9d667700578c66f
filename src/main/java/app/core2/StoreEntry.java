package app.core2;

/**
 * One row that a Store inserts into WorkManager's database: for the preference table the key and
 * its long value (null for none), for the tag table the tag and the work spec id.
 */
public final class StoreEntry {

    public final String key;
    public final Object value;

    public StoreEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
