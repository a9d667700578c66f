/*
 * Holds one history item: its id, type, title, frame size, duration, size and URL. Two entries are
 * equal only when both id and url match.
 */
package app.data;

import java.util.Objects;

import java.util.Arrays;

public final class HistoryEntry {

    public long id;

    public int type;

    public String title;

    public int width;

    public int height;

    public int duration;

    public int size;

    public String url;

    public HistoryEntry(long id, int type, String title, int width, int height, int duration, int size, String url) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HistoryEntry.class != obj.getClass()) {
            return false;
        }
        HistoryEntry historyEntry = (HistoryEntry) obj;
        // Equality needs both the id and the url (null-aware) to match, so entries with the same
        // id but different URLs stay distinct.
        return Long.valueOf(this.id).equals(Long.valueOf(historyEntry.id)) && Objects.equals(this.url, historyEntry.url);
    }

    @Override
    public final int hashCode() {
        // Only id is hashed, which keeps equal entries hashing the same even though url is left
        // out.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.id)});
    }

}
