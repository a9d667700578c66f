package app.loader;

/**
 * Receives the text of a downloaded filter list, to store and register it.
 */
public interface FilterListCallback {

    void saveFilterList(String content);
}
