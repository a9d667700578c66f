package pj;

/**
 * The active download the dispatcher starts for a file or an HLS stream (see ActiveDownload);
 * an MPEG-DASH stream gets the subclass c_2, which loads its manifest first.
 */
public class DefaultActiveDownload extends ActiveDownload {

    /** Read buffer of each transfer thread, in bytes. */
    public static final int DEFAULT_CAPACITY = 64 * 1024;
}
