package app.downloads;

/**
 * A single download whose progress is reported through the size callbacks of TaggedHolder type 5.
 */
public class Download extends BaseDownload {

    public Download(long id) {
        super(id);
    }
}
