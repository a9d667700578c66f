/*
 * Holds one history record: URL, id, title, last-visit time and icon. When no icon is given, a
 * letter icon is drawn from the history dimension resources. Here url, id and icon are final,
 * while title and lastVisited can be changed in place. Two records are equal only when both id and
 * URL match, and the hash covers the same two fields.
 */
package app.browser.model;

import android.graphics.Bitmap;
import android.support.v4.media.session.b_2;

import java.util.Arrays;

import io.LetterIcons;
import valnonix.apps.vd.R;
import java.util.Objects;

public final class HistoryEntry {
    public final String url;
    public final long id;
    public String title;
    public long lastVisited;
    public final Bitmap icon;

    public HistoryEntry(String title, String url, long id, long lastVisited) {
        this(title, url, id, lastVisited, createDefaultIcon(title, url));
    }

    /**
     * Private, so only the four-argument constructor calls it. It uses the same letter-and-color
     * scheme as the other entry types, but with the history icon size and corner radius.
     */
    private static Bitmap createDefaultIcon(String title, String url) {
        char prefix = LetterIcons.pickLetter(title, url);
        int textSize = b_2.E(R.dimen.textSize);
        return LetterIcons.createIcon(b_2.E(R.dimen.browserHistoryIconSize), b_2.E(R.dimen.browserHistoryDefaultIconCornerRadius), 0, 0, LetterIcons.colorFor(prefix), String.valueOf(prefix), textSize, -1);
    }

    public HistoryEntry(String title, String url, long id, long lastVisited, Bitmap icon) {
        this.title = title;
        this.url = url;
        this.id = id;
        this.lastVisited = lastVisited;
        this.icon = icon;
    }

    /**
     * The copy shares the icon Bitmap reference, and since icon is final here it cannot be swapped
     * on either object afterwards.
     */
    public HistoryEntry copy() {
        return new HistoryEntry(title, url, id, lastVisited, icon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryEntry that = (HistoryEntry) o;
        // Both fields must match, e.g. id 5 with "a.com" differs from id 5 with "b.com".
        // Objects.equals treats two null URLs as equal.
        return Long.valueOf(id).equals(that.id)
                && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, url});
    }
}
