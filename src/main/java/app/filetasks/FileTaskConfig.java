package app.filetasks;

import app.media5.MediaStoreHelper;
import pool.BoundedPool;
import app.task.MultiTaskHandler;

/**
 * What a file task over the download directory needs: the app component, the directory it
 * works in, the handler that processes each file (MultiTaskHandler 1 restores hidden ".plc_"
 * files, 2 hides them) and the pool the task shares.
 */
public final class FileTaskConfig {
    public final MediaStoreHelper appComponent;
    public final String directory;
    public final MultiTaskHandler fileHandler;
    public final BoundedPool pool;

    public FileTaskConfig(MediaStoreHelper appComponent, String directory, MultiTaskHandler fileHandler, BoundedPool pool) {
        this.appComponent = appComponent;
        this.directory = directory;
        this.fileHandler = fileHandler;
        this.pool = pool;
    }
}
