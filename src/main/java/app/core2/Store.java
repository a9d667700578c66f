package app.core2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts StoreEntry rows into WorkManager's database (the insert adapters of its DAOs): kind 6
 * the Preference table (`key`, `long_value`, a row replaces the one with the same key), any other
 * kind the WorkTag table (`tag`, `work_spec_id`, an existing pair is kept).
 */
public final class Store extends EntityInsertionAdapter<StoreEntry> {

    public final int kind;

    public Store(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        if (kind == 6) {
            return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
        }
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, StoreEntry entry) {
        if (entry.key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entry.key);
        }
        if (entry.value == null) {
            statement.bindNull(2);
        } else if (kind == 6) {
            statement.bindLong(2, ((Number) entry.value).longValue());
        } else {
            statement.bindString(2, entry.value.toString());
        }
    }
}
