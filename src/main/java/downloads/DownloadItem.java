package downloads;

/**
 * A file the download manager writes: its target name (the path of the file, or of the playlist
 * folder for m3u8/mpd downloads) and its MIME type when known. DownloadTask is one.
 */
public abstract class DownloadItem {
    /** The content type the server reported; null or empty when unknown. */
    public String mimeType;

    /** The target path. */
    public abstract String getName();

    /** An item can be used only with a target path. */
    public boolean isValid() {
        String name = getName();
        return name != null && !name.isEmpty();
    }
}
