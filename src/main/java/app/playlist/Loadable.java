package app.playlist;

/**
 * A media source that loads in steps and asks its callback before loading more.
 */
public interface Loadable {
}
