package app.sorting;

import java.io.File;
import java.util.Comparator;

import app.browser.model.BrowserEntry;
import app.suggest.HistoryItem;
import media.MediaFile;

/**
 * The app's orders, chosen by kind:
 * <ul>
 * <li>4 to 10: the file list sort setting (ordinal + 4): 4 default (folders first, newest
 * first), 5/6 name ascending/descending, 7/8 date ascending/descending, 9/10 size
 * ascending/descending; files of the same key keep their order (stable sort);</li>
 * <li>14: bookmarks by id; 15: bookmarks by their position (flags);</li>
 * <li>19: suggestion items, most recently visited first, then by title.</li>
 * </ul>
 * Kinds 16 and 17 are named by IndexedList and MapStore but nothing sorts with them.
 */
public final class KeyType implements Comparator<Object> {
    public final int kind;

    public KeyType(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 4: {
                File x = ((MediaFile) a).file;
                File y = ((MediaFile) b).file;
                if (x.isDirectory() != y.isDirectory()) {
                    return x.isDirectory() ? -1 : 1;
                }
                return Long.compare(y.lastModified(), x.lastModified());
            }
            case 5:
                return byName(a, b);
            case 6:
                return byName(b, a);
            case 7:
                return Long.compare(((MediaFile) a).file.lastModified(), ((MediaFile) b).file.lastModified());
            case 8:
                return Long.compare(((MediaFile) b).file.lastModified(), ((MediaFile) a).file.lastModified());
            case 9:
                return Long.compare(((MediaFile) a).file.length(), ((MediaFile) b).file.length());
            case 10:
                return Long.compare(((MediaFile) b).file.length(), ((MediaFile) a).file.length());
            case 14:
                return Long.compare(((BrowserEntry) a).id, ((BrowserEntry) b).id);
            case 15:
                return Integer.compare(((BrowserEntry) a).flags, ((BrowserEntry) b).flags);
            case 19: {
                HistoryItem x = (HistoryItem) a;
                HistoryItem y = (HistoryItem) b;
                int byVisit = Long.compare(y.lastVisited, x.lastVisited);
                if (byVisit != 0) {
                    return byVisit;
                }
                return String.CASE_INSENSITIVE_ORDER.compare(x.title == null ? "" : x.title, y.title == null ? "" : y.title);
            }
            default:
                throw new IllegalStateException("No order for kind " + kind);
        }
    }

    private static int byName(Object a, Object b) {
        return String.CASE_INSENSITIVE_ORDER.compare(((MediaFile) a).file.getName(), ((MediaFile) b).file.getName());
    }
}
