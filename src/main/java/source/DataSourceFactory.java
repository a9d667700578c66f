package source;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * An open helper of one SQLite database: it opens (creating or upgrading through its callback)
 * the database on first use.
 */
public interface DataSourceFactory extends SupportSQLiteOpenHelper {
}
