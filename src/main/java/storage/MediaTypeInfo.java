package storage;

/**
 * A media type as the type checker knows it: its mime type and the file extension it is saved
 * with.
 */
public final class MediaTypeInfo {
    public final String mimeType;
    public final String extension;

    public MediaTypeInfo(String mimeType, String extension) {
        this.mimeType = mimeType;
        this.extension = extension;
    }
}
