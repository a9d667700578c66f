/*
 * Wraps one Room table index so TableSchema can gather it into a TableInfo. Equality, hash code
 * and text all defer to the wrapped index, so two wrappers match exactly when Room's indices
 * match.
 */
package app.schema;

import androidx.room.util.TableInfo;

import java.util.List;

/**
 * An index of a table: its name, columns and whether it is unique.
 */
public final class IndexInfo {
    public final TableInfo.Index index;

    public IndexInfo(String name, List<String> columns, boolean unique) {
        // Room's Index constructor takes unique before the column list, so the arguments are
        // reordered here.
        this(new TableInfo.Index(name, unique, columns));
    }

    public IndexInfo(TableInfo.Index index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IndexInfo && index.equals(((IndexInfo) other).index);
    }

    @Override
    public int hashCode() {
        return index.hashCode();
    }

    @Override
    public String toString() {
        return index.toString();
    }
}
