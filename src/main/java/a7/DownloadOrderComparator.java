package a7;

import java.util.Comparator;

import app.data.DownloadTask;

/**
 * Order in which waiting downloads are started (kind 10): first added first, by creation time,
 * then by id.
 */
public final class DownloadOrderComparator implements Comparator<DownloadTask> {

    public final int kind;

    public DownloadOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(DownloadTask first, DownloadTask second) {
        int byTime = Long.compare(first.createdAt, second.createdAt);
        return byTime != 0 ? byTime : Long.compare(first.downloadId, second.downloadId);
    }
}
