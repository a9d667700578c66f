package sorting;

import java.util.Comparator;

import app.download.DownloadItem;

/**
 * Orders of the browser's lists, by kind. 6: the media found on a page, biggest first (the best
 * quality of a video comes first); items of unknown size go last, in the order found.
 */
public final class SortComparator implements Comparator<Object> {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        DownloadItem first = (DownloadItem) a;
        DownloadItem second = (DownloadItem) b;
        boolean firstSized = first.hasSize();
        boolean secondSized = second.hasSize();
        if (firstSized != secondSized) {
            return firstSized ? -1 : 1;
        }
        return firstSized ? Long.compare(second.size, first.size) : 0;
    }
}
