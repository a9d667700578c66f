package serialization;

/**
 * How data models are written as JSON.
 */
public final class DataFormats {
    /** The format events are sent in: fields with a null value are left out. */
    public static final DataFormats DEFAULT = new DataFormats(true);

    public final boolean ignoreNullValues;

    public DataFormats(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
    }
}
