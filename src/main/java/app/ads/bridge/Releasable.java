package app.ads.bridge;

/**
 * Something a screen holds until it is no longer needed (a pending directory request); release
 * lets it go.
 */
public interface Releasable {
    void release();
}
