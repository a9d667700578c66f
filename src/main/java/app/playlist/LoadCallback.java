package app.playlist;

/**
 * Told by a loadable source that it wants to continue loading.
 */
public interface LoadCallback {

    void cancelTask(Loadable loadable);
}
