package app.config;

/**
 * Told when the remote configuration has been fetched and its values can be read.
 */
public interface Callback {

    void onReady();
}
