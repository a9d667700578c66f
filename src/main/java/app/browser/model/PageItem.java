/*
 * Describes one page item: an int id, label, URL, pinned and visible flags, a mutable icon and a
 * badge count. The short constructor leaves the icon null and the badge at zero. Equality and hash
 * use the id alone.
 */
package app.browser.model;

import android.graphics.Bitmap;

import java.util.Arrays;

public final class PageItem {
    public final int id;
    public final String label;
    public final String url;
    public final boolean pinned;
    public final boolean visible;
    public Bitmap icon;
    public int badgeCount;

    /**
     * Argument order differs from the full constructor: label, url and pinned come before id here.
     * A swap of the two constructors' calls will not compile cleanly, but misordered strings will.
     */
    public PageItem(String label, String url, boolean pinned, int id, boolean visible) {
        this(id, label, url, pinned, visible, null, 0);
    }

    public PageItem(int id, String label, String url, boolean pinned, boolean visible, Bitmap icon, int badgeCount) {
        this.id = id;
        this.label = label;
        this.url = url;
        this.pinned = pinned;
        this.visible = visible;
        this.icon = icon;
        this.badgeCount = badgeCount;
    }

    /**
     * The copy shares the icon reference; badgeCount is copied by value.
     */
    public PageItem copy() {
        return new PageItem(id, label, url, pinned, visible, icon, badgeCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageItem that = (PageItem) o;
        return Integer.valueOf(id).equals(that.id);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id});
    }
}
