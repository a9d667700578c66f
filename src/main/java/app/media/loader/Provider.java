package app.media.loader;

/**
 * Supplies an Entry each time get() is called.
 */
public interface Provider {
    Entry get();
}
