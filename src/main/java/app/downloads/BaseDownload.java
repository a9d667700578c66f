package app.downloads;

/**
 * Progress state shared by every download. Progress runs from 0 to 1,000,000 and is changed only
 * while holding the download's monitor.
 */
public abstract class BaseDownload {

    /** Shortest gap, in milliseconds of elapsed realtime, between two published progress values. */
    public static final long PROGRESS_UPDATE_INTERVAL = 1000L;

    public final long id;
    public long progress;
    /** Elapsed realtime of the last published progress value. */
    public long lastProgressUpdate;
    /** Whether the last stored progress value was published or only stored quietly. */
    public boolean progressPublished;

    protected BaseDownload(long id) {
        this.id = id;
    }
}
