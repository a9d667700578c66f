package app.schema;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The shape of a table (columns, foreign keys, indices), either expected by the code or read
 * from a database, compared with Room's rules (ObjectWrapper.verifySchema).
 */
public final class TableSchema {
    public final TableInfo info;

    public TableSchema(String name, Map<String, ColumnInfo> columns, Set<ForeignKeyInfo> foreignKeys, Set<IndexInfo> indices) {
        Map<String, TableInfo.Column> roomColumns = new HashMap<>(columns.size());
        for (Map.Entry<String, ColumnInfo> entry : columns.entrySet()) {
            roomColumns.put(entry.getKey(), entry.getValue().column);
        }
        Set<TableInfo.ForeignKey> roomForeignKeys = new HashSet<>(foreignKeys.size());
        for (ForeignKeyInfo foreignKey : foreignKeys) {
            roomForeignKeys.add(foreignKey.foreignKey);
        }
        Set<TableInfo.Index> roomIndices = new HashSet<>(indices.size());
        for (IndexInfo index : indices) {
            roomIndices.add(index.index);
        }
        this.info = new TableInfo(name, roomColumns, roomForeignKeys, roomIndices);
    }

    public TableSchema(TableInfo info) {
        this.info = info;
    }

    /**
     * Reads the table's current shape from the database (PRAGMA table_info, foreign_key_list,
     * index_list).
     */
    public static TableSchema read(SupportSQLiteDatabase database, String tableName) {
        return new TableSchema(TableInfo.read(database, tableName));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TableSchema && info.equals(((TableSchema) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
