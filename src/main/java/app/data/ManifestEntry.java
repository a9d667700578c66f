package app.data;

/**
 * The stored DASH manifest of one download (table download_mpeg_dash_manifest_info): when it was
 * last written and the id of the video it describes. A download has at most one, so entries are
 * equal when their download ids are.
 */
public final class ManifestEntry {
    public final long downloadId;
    public long updateTime;
    public String videoId;

    public ManifestEntry(long downloadId, long updateTime, String videoId) {
        this.downloadId = downloadId;
        this.updateTime = updateTime;
        this.videoId = videoId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && obj.getClass() == ManifestEntry.class && downloadId == ((ManifestEntry) obj).downloadId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(downloadId);
    }
}
