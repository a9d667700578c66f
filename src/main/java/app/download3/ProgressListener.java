package app.download3;

/**
 * Told how many bytes each write of a download transfer put into the file.
 */
public interface ProgressListener {
    void onBytesWritten(int bytes);
}
