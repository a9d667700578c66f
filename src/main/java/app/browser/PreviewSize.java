package app.browser;

/**
 * The size of a tab preview bitmap and the scale from the page view to it.
 */
public final class PreviewSize {
    public int width;
    public int height;
    public float scale;
}
