package k0;

/**
 * Per-thread pair of rectangles reused by the glyph check instead of allocating two per call.
 */
public final class RectCache {

    public static final ThreadLocal rects = new ThreadLocal();

    private RectCache() {
    }
}
