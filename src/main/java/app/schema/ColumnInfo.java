package app.schema;

import androidx.room.util.TableInfo;

/**
 * One column of a table as Room checks it: its position in the primary key (0 when not part of
 * it), name, declared type, default value, NOT NULL and where the definition came from (1 entity,
 * 2 database). Equality follows Room's rules for columns.
 */
public final class ColumnInfo {
    public final TableInfo.Column column;

    public ColumnInfo(int primaryKeyPosition, String name, String type, String defaultValue, boolean notNull, int createdFrom) {
        this(new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom));
    }

    public ColumnInfo(TableInfo.Column column) {
        this.column = column;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColumnInfo && column.equals(((ColumnInfo) other).column);
    }

    @Override
    public int hashCode() {
        return column.hashCode();
    }

    @Override
    public String toString() {
        return column.toString();
    }
}
