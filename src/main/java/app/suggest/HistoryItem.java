package app.suggest;

import android.graphics.Bitmap;

import java.util.Objects;

import ii.HostPrefixStripper;

import app.util4.IntPair;

import java.util.Arrays;

/**
 * A single entry in the autocomplete list: a shortcut, bookmark or history entry.
 */
public final class HistoryItem {

    /** Display title. */
    public final String title;
    /** Full URL as stored in the shortcut, bookmark or history entry. */
    public final String url;
    /** {@link #url} as returned by {@link HostPrefixStripper#stripPrefixesAndSlash}; used for equality. */
    public final String host;
    /** Last visit time, or -1 if there is none. */
    public final long lastVisited;
    /** Favicon, or {@code null} to show the generic icon. */
    public final Bitmap icon;
    /** {@link #url} as returned by {@link HostPrefixStripper#stripWwwPrefixes}. */
    public final String baseUrl;
    /** Highlight target for {@link #title}. */
    public IntPair titleTarget;
    /** Highlight target for {@link #host}. */
    public IntPair urlTarget;

    public HistoryItem(String title, String url, long lastVisited, Bitmap icon) {
        this.title = title;
        this.url = url;
        this.lastVisited = lastVisited;
        this.icon = icon;

        // host and baseUrl are derived once here and stay fixed, since url is final.
        host = HostPrefixStripper.stripPrefixesAndSlash(url);
        baseUrl = HostPrefixStripper.stripWwwPrefixes(url);
    }

    /**
     * Items built with lastVisited -1 or 0 count as not visited.
     */
    public final boolean isVisited() {
        return lastVisited > 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        HistoryItem that = (HistoryItem) other;
        // Equality uses host only. Two items with the same stripped URL are equal whatever their
        // title, time or icon, and AutoCompleteAdapter relies on this to deduplicate.
        return Objects.equals(host, that.host);
    }

    @Override
    public final int hashCode() {
        // Hashes host alone, which keeps hashCode consistent with equals.
        return Arrays.hashCode(new Object[] {host});
    }
}
