package app.media.loader;

/**
 * Receives what the tasks of a callback made by {@link DefaultHolder#create} publish. Nothing in
 * the app creates such a callback, so no member is called on it.
 */
public interface TaskListener {
}
