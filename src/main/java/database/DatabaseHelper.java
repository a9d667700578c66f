package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.App;
import storage.AdblockSubscriptionStore;

/**
 * Opens the app's database and creates its tables. The stores read their rows by column
 * position, so each table's columns are created in the order the stores read them. A download's
 * rows in its child tables name it in the column "id". On creation the default filter-list
 * subscription is seeded.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "app.db";

    public static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    /** The application context the helper was made for. */
    private static Context instanceContext;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The helper of the application context (App.context), created on first use; a new
     * application context (a new process's application) gets a helper of its own database.
     */
    public static synchronized DatabaseHelper getInstance() {
        Context context = App.context.getApplicationContext();
        if (instance == null || instanceContext != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseHelper(context);
            instanceContext = context;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        AdblockSubscriptionStore.insertDefaultSubscription(db);
    }

    /** Tables a newer version adds are created; existing tables and rows are kept. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download ("
                + "id INTEGER PRIMARY KEY, path TEXT, encrypted INTEGER, was_path_created INTEGER, "
                + "request BLOB, name TEXT, range INTEGER, range_backwards INTEGER, size INTEGER, "
                + "aux_progress INTEGER, time_limit INTEGER, status INTEGER, sub_status INTEGER, aux_error_info TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_files ("
                + "id INTEGER NOT NULL, fileId INTEGER NOT NULL, request BLOB, path TEXT, downloaded INTEGER, "
                + "size INTEGER, resumeAllowed INTEGER, isDownloadFinished INTEGER, PRIMARY KEY (id, fileId))");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_parts ("
                + "id INTEGER NOT NULL, partIndex INTEGER NOT NULL, rangeStart INTEGER, rangeEnd INTEGER, "
                + "downloaded INTEGER, total INTEGER, updateTime INTEGER, PRIMARY KEY (id, partIndex))");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_m3u8_playlists ("
                + "id INTEGER NOT NULL, variant_index INTEGER NOT NULL, playlist_url TEXT, bandwidth INTEGER, "
                + "width INTEGER, height INTEGER, frame_rate INTEGER, codecs TEXT, PRIMARY KEY (id, variant_index))");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_mpeg_dash_playlist_ids ("
                + "id INTEGER NOT NULL, track_index INTEGER NOT NULL, representation_id TEXT, mime_type TEXT, "
                + "codecs TEXT, bandwidth INTEGER, width INTEGER, height INTEGER, frame_rate INTEGER, "
                + "sample_rate INTEGER, PRIMARY KEY (id, track_index))");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_mpeg_dash_manifest_info ("
                + "id INTEGER PRIMARY KEY, updateTime INTEGER, videoId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark ("
                + "id INTEGER PRIMARY KEY, name TEXT, url TEXT, iconFileName TEXT, orderNumber INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS adblock_subscriptions ("
                + "id INTEGER PRIMARY KEY, name TEXT, attribution TEXT, url TEXT, lastUpdateTime INTEGER, "
                + "expireTime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS adblock_whitelist (hostname TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS history ("
                + "date INTEGER NOT NULL, url TEXT NOT NULL, name TEXT, dateTime INTEGER, PRIMARY KEY (date, url))");
        db.execSQL("CREATE TABLE IF NOT EXISTS shortcut ("
                + "name TEXT, url TEXT UNIQUE, iconFileName TEXT, orderNumber INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tab ("
                + "id INTEGER PRIMARY KEY, title TEXT, url TEXT, current INTEGER, ready INTEGER)");
    }
}
