package serialization;

/**
 * The serialized filter cache was written in another format version than the reader expects.
 */
public final class VersionMismatchException extends RuntimeException {

    public long actualVersion;
    public long expectedVersion;

    @Override
    public String getMessage() {
        return "Serialized filters have version " + actualVersion + ", expected " + expectedVersion;
    }
}
