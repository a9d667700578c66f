package pj;

/**
 * The active download the dispatcher starts for a single file (see ActiveDownload).
 */
public final class DefaultActiveDownload extends ActiveDownload {

    /** Read buffer of each transfer thread, in bytes. */
    public static final int DEFAULT_CAPACITY = 64 * 1024;
}
