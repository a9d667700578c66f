package units;

/**
 * Binary size units, each with its size in bytes and the suffix shown after a number.
 */
public enum ByteUnit {
    BYTE(1L, "B"),
    KILO_BYTE(1024L, "KB"),
    MEGA_BYTE(1024L * 1024L, "MB"),
    GIGA_BYTE(1024L * 1024L * 1024L, "GB");

    public final long size;

    public final String suffix;

    ByteUnit(long size, String suffix) {
        this.size = size;
        this.suffix = suffix;
    }
}
