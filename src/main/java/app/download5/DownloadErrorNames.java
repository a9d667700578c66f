package app.download5;

/**
 * Names under which download failures are reported: the analytics event of a failed download,
 * whose "error_name" parameter carries the failure's error class (CONNECTION_LOST, ...).
 */
public abstract class DownloadErrorNames {

    public static final String TAG = "download_failed";
}
