package app.entries;

/**
 * An entry of a grouped list. Entries of one group follow each other and share groupId; header
 * is what is shown before a group (null when the entry has none).
 */
public class ListEntry {
    public Object header;
    public int groupId;

    public ListEntry(Object header, int groupId) {
        this.header = header;
        this.groupId = groupId;
    }
}
