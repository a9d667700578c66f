/*
 * Holds one bookmark-style browser entry: an id, title, URL, tag, flag bits and an icon bitmap.
 * The short constructor draws a default letter icon, sized from the bookmark dimension resources,
 * and then hands off to the full constructor. Identity rests on id alone, so equals and hashCode
 * ignore title, URL, icon and every other mutable field.
 */
package app.browser.model;

import android.graphics.Bitmap;
import android.support.v4.media.session.b_2;

import java.util.Arrays;

import io.LetterIcons;
import valnonix.apps.vd.R;

public final class BrowserEntry {
    public String title;
    public String url;
    public long id;
    public Bitmap icon;
    public String tag;
    public int flags;

    public BrowserEntry(long id, String title, String url, String tag, int flags) {
        this(id, title, url, tag, createDefaultIcon(title, url), flags);
    }

    /**
     * Picks one letter from the title and URL and colors the icon by that letter. It sizes the
     * icon with the bookmark icon size and corner radius dimens; the two zeros and the trailing -1
     * are passed through as they stand.
     */
    public static Bitmap createDefaultIcon(String title, String url) {
        char prefix = LetterIcons.pickLetter(title, url);
        int textSize = b_2.E(R.dimen.textSize);
        return LetterIcons.createIcon(b_2.E(R.dimen.browserBookmarkIconSize), b_2.E(R.dimen.browserBookmarkDefaultIconCornerRadius), 0, 0, LetterIcons.colorFor(prefix), String.valueOf(prefix), textSize, -1);
    }

    public BrowserEntry(long id, String title, String url, String tag, Bitmap icon, int flags) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.tag = tag;
        this.icon = icon;
        this.flags = flags;
    }

    /**
     * Shallow copy: both entries hold the same Bitmap reference, so recycling or drawing into the
     * icon through one also affects the other.
     */
    public BrowserEntry copy() {
        return new BrowserEntry(id, title, url, tag, icon, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrowserEntry that = (BrowserEntry) o;
        // Boxing id and comparing with Long.equals matches on numeric value, so two entries with
        // id 7 are equal even when their titles or URLs differ.
        return Long.valueOf(id).equals(that.id);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id});
    }
}
