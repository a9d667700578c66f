package streams;

/**
 * One entry of an HLS media playlist: its absolute address, whether it is the initialization
 * section (EXT-X-MAP) rather than media, and whether the playlist marks it to be skipped
 * (a gap).
 */
public final class Segment {
    public final String url;
    public final boolean isInit;
    public final boolean isSkipped;

    public Segment(String url, boolean isInit, boolean isSkipped) {
        this.url = url;
        this.isInit = isInit;
        this.isSkipped = isSkipped;
    }
}
