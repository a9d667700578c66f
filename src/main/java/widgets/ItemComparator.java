package widgets;

import java.util.Comparator;

import app.data.DownloadTask;

/**
 * An order of list items, chosen by kind. 11: downloads, the most recently added first (by the
 * time they were added, then by id).
 */
public final class ItemComparator implements Comparator<Object> {

    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (this.kind == 11) {
            DownloadTask x = (DownloadTask) a;
            DownloadTask y = (DownloadTask) b;
            int byTime = Long.compare(y.createdAt, x.createdAt);
            return byTime != 0 ? byTime : Long.compare(y.downloadId, x.downloadId);
        }
        throw new IllegalStateException("No order for kind " + this.kind);
    }
}
