package app.schema;

import androidx.room.util.TableInfo;

import java.util.List;

/**
 * A foreign key of a table: the referenced table, the ON DELETE and ON UPDATE actions, and the
 * columns with the referenced columns.
 */
public final class ForeignKeyInfo {
    public final TableInfo.ForeignKey foreignKey;

    public ForeignKeyInfo(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
        this(new TableInfo.ForeignKey(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames));
    }

    public ForeignKeyInfo(TableInfo.ForeignKey foreignKey) {
        this.foreignKey = foreignKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ForeignKeyInfo && foreignKey.equals(((ForeignKeyInfo) other).foreignKey);
    }

    @Override
    public int hashCode() {
        return foreignKey.hashCode();
    }

    @Override
    public String toString() {
        return foreignKey.toString();
    }
}
