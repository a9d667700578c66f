package app.download3;

/**
 * What a download's transfer threads report to and ask: bytes written, whether the download
 * failed or was stopped, and its status (1 while it runs).
 */
public interface DownloadControl {

    /** Adds bytes to the bytes the download has written. */
    void addProgress(long bytes);

    /** The download's status; the transfer goes on only while it is 1 (running). */
    int getStatus();

    /** True once a transfer thread marked the download failed. */
    boolean isFailed();

    /** Marks the download failed; the other transfer threads stop at their next check. */
    void markFailed();

    /** True once the download was stopped from outside. */
    boolean isCancelled();
}
