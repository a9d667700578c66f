package app.inject;

/**
 * Provides a value each time get is called.
 */
public interface ValueFactory {

    Object get();
}
