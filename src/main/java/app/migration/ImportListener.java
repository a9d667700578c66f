package app.migration;

/**
 * Follows the import of files from the old download directory.
 */
public interface ImportListener {

    void onStart();

    /** A progress line to show while the import runs. */
    void onProgress(String message);

    void onFinished();

    void onError(String message);
}
