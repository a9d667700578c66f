/*
 * Builds a framework SQLite open helper once, in the constructor, and forwards each
 * DataSourceFactory call to it. The database file is opened on the first getWritableDatabase or
 * getReadableDatabase call, not at construction, and that is when the callback creates or upgrades
 * it.
 */
package images;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import source.DataSourceFactory;

/**
 * The open helper on Android's own SQLite: the database named name, in the no-backup directory
 * when asked, created and upgraded by callback (a SupportSQLiteOpenHelper.Callback).
 */
public final class ImageDataSourceFactory implements DataSourceFactory {
    private final SupportSQLiteOpenHelper helper;

    public ImageDataSourceFactory(Context context, String name, Object callback, boolean useNoBackupDirectory) {
        // callback is cast here, so any object that is not a SupportSQLiteOpenHelper.Callback
        // fails construction with a ClassCastException.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(name)
                .callback((SupportSQLiteOpenHelper.Callback) callback)
                .noBackupDirectory(useNoBackupDirectory)
                .build();
        this.helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    @Override
    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    /**
     * Closes whatever database the helper has opened.
     */
    @Override
    public void close() {
        helper.close();
    }
}
