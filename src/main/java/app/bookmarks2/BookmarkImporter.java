/*
 * Parses a bookmark backup stream into history and bookmark lists: a signature and a version check
 * come first, then for each list a count and that many records. Each record is read in the same
 * field order that FavoriteEntry.write produces. A header mismatch or a negative count raises a
 * RuntimeException whose message comes from a string resource, and truncated input surfaces as an
 * IOException from the stream.
 */
package app.bookmarks2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core2.MultiTypeHelper;

import app.util3.CommonUtils;

import valnonix.apps.vd.R;

public abstract class BookmarkImporter extends CommonUtils {
    public static MultiTypeHelper readBackup(DataInputStream dis) throws IOException {
        // File signature followed by the format version.
        if (dis.readInt() != -1371277165) {
            throw new RuntimeException(android.support.v4.media.session.b_2.H(R.string.browserViewContainerBookmarkImportErrorMsgCauseCorruptedFile));
        }
        // Only version 2 is accepted; any other number, lower or higher, is rejected.
        if (dis.readInt() != 2) {
            throw new RuntimeException(android.support.v4.media.session.b_2.H(R.string.browserViewContainerBookmarkImportErrorMsgCauseInvalidVersion));
        }
        int numHistory = dis.readInt();
        if (numHistory < 0) {
            throw new RuntimeException(android.support.v4.media.session.b_2.H(R.string.browserViewContainerBookmarkImportErrorMsgCauseCorruptedFile));
        }
        List<HistoryEntry> history = new ArrayList<>();
        for (int i = 0; i < numHistory; i++) {
            // Java evaluates arguments left to right, so name, url, bitmap and index are read in
            // exactly the order write() emits them.
            HistoryEntry historyEntry = new HistoryEntry(dis.readUTF(), dis.readUTF(), FavoriteEntry.readBitmap(dis), dis.readInt());
            history.add(historyEntry);
        }
        int numBookmarks = dis.readInt();
        if (numBookmarks < 0) {
            throw new RuntimeException(android.support.v4.media.session.b_2.H(R.string.browserViewContainerBookmarkImportErrorMsgCauseCorruptedFile));
        }
        List<BookmarkEntry> bookmarks = new ArrayList<>();
        for (int i = 0; i < numBookmarks; i++) {
            BookmarkEntry bookmarkEntry = new BookmarkEntry(dis.readUTF(), dis.readUTF(), FavoriteEntry.readBitmap(dis), dis.readInt());
            bookmarks.add(bookmarkEntry);
        }
        return new MultiTypeHelper(12, history, bookmarks);
    }
}
