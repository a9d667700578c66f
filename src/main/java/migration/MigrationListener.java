package migration;

/**
 * Progress of moving the old download directory's files to the new one.
 */
public interface MigrationListener {

    void onStart();

    void onProgress(String message);

    void onError(String message);

    void onFinished();
}
