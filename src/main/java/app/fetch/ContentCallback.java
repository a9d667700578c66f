package app.fetch;

/**
 * Receives the text a download task fetched; called only when the fetch succeeded.
 */
public interface ContentCallback {

    void onContentLoaded(String content);
}
