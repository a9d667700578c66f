package downloads;

/**
 * A file the download manager is asked to prepare before writing: its target path (a playlist
 * folder for m3u8/mpd) and the MIME type the server reported.
 */
public final class DownloadTask extends DownloadItem {

    public final String path;

    public DownloadTask(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public String getName() {
        return this.path;
    }
}
