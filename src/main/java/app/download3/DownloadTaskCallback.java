package app.download3;

/**
 * What a range download task offers the code that watches it: resume it when the download
 * engine is ready, and learn that its part was removed.
 */
public interface DownloadTaskCallback {

    /**
     * Starts the task again if the engine is ready; returns whether it started.
     */
    boolean tryResume();

    void onRemoved();
}
