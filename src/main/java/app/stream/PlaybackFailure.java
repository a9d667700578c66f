package app.stream;

/**
 * Provides an instance of a component each time get() is called (the role of a dependency
 * provider; the app's generated factories implement it).
 */
public interface PlaybackFailure {

    Object get();
}
