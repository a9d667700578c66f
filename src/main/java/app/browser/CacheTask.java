/*
 * Runs one of three background jobs chosen by taskType, with payload holding that job's input.
 * Type 0 decodes a saved PageItem thumbnail into its icon and records in badgeCount which of two
 * thumbnail variants exists. Type 1 removes ad-block filter subscriptions from app storage, the
 * database and the shared FilterSet, then persists the remaining filter state or deletes the
 * serialized filter files. Any other type walks a FileListAdapter's current folder through a
 * FileOperationListener, then carries cached image entries over to the copied and moved files.
 * Only the file job uses the UI callbacks, which show a progress view, show the name of each
 * reported file, and reload the list when the job ends or is cancelled.
 */
package app.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import storage.AdblockEngine;
import analytics.Analytics;
import app.App;
import app.media.loader.AdBlockManager;
import utils.ColorUtils;
import app.core.AbstractEncoder;
import app.core.BackgroundRunner;
import database.DatabaseHelper;
import app.filebrowser.FileListAdapter;
import app.filebrowser.FileOperationListener;
import app.multi.TypedHolder;
import locks.DbLock;
import app.browser.model.PageItem;
import pairs.SourceGroup;
import app.analytics.AnalyticsReporter;
import adfilter.FilterSet;
import filtercache.FilterFileStore;
import app.model.TrackedItem;
import thumbnails.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CacheTask extends AsyncTask
{
    /**
     * Selects the branch in doInBackground and in the callbacks. doInBackground treats every value
     * other than 0 and 1 like 2, but the UI callbacks react only to 2.
     */
    public final int taskType;

    /**
     * Must hold a PageItem for type 0, an ArrayList of TrackedItem for type 1 and a
     * FileListAdapter for type 2, and must be set before execution, because each branch casts it.
     */
    public Object payload;

    public CacheTask(int taskType)
    {
        this.taskType = taskType;
    }

    /**
     * A task built with a FileListAdapter is always the file job, type 2.
     */
    public CacheTask(FileListAdapter payload)
    {
        this.taskType = 2;
        this.payload = payload;
    }

    /**
     * publishProgress is protected in AsyncTask, so these static helpers let other classes report
     * progress through a given task.
     */
    public static void postProgress(CacheTask task, Object[] values)
    {
        task.publishProgress(values);
    }

    /**
     * For type 2, onProgressUpdate casts the values array itself to File[], so the array passed
     * here must be created as a File[], not as an Object[] that holds files.
     */
    public static void postFileProgress(CacheTask task, Object[] values)
    {
        task.publishProgress(values);
    }

    @Override
    public final Object doInBackground(Object[] args)
    {
        switch (taskType)
        {
        case 0:
            Void[] voidArgs1 = (Void[]) args;
            PageItem entry = (PageItem) this.payload;
            int panelId = entry.id;
            Object thumbnailFormat = ImageCache.compressFormat;
            Handler mainHandler = BackgroundRunner.mainHandler;

            Bitmap icon = null;

            try {
                File iconFile;
                // Variant 1 is preferred. When it is missing, variant 2 is opened whether or not
                // it exists; a missing file ends in the logged FileNotFoundException with icon
                // left null.
                File iconV1File = ImageCache.thumbnailFile(panelId, 1);

                if (iconV1File.exists())
                    iconFile = ImageCache.thumbnailFile(panelId, 1);
                else
                    iconFile = ImageCache.thumbnailFile(panelId, 2);

                try (
                        FileInputStream fIn1 = new FileInputStream(iconFile))
                {
                    // decodeStream returns null for data it cannot decode, so an unreadable file
                    // also leaves icon null.
                    icon = BitmapFactory.decodeStream(fIn1);
                }
            } catch (FileNotFoundException e1)
            {
                AnalyticsReporter.logError(e1);
            } catch (Exception e1)
            {
                AnalyticsReporter.logError(e1);
                Bitmap.CompressFormat cacheFormat = ImageCache.compressFormat;
            }

            // Written on the worker thread; PlaceholderTab reads icon and badgeCount when it
            // builds a preview.
            entry.icon = icon;
            Handler resultHandler = BackgroundRunner.mainHandler;

            File iconV1File = ImageCache.thumbnailFile(panelId, 1);
            // The existence check runs again after loading and gives 1 when variant 1 exists,
            // otherwise 2, even when neither file could be read.
            entry.badgeCount = (iconV1File.exists()) ? 1 : 2;
            break;
        case 1:
            Void[] voidArgs2 = (Void[]) args;
            ArrayList<TrackedItem> rowList = (ArrayList<TrackedItem>) this.payload;
            for (TrackedItem row : rowList)
            {
                String filename = row.name;

                Analytics.getInstance().getClass();
                AdblockEngine.getInstance().getClass();

                // The filter file, named after the item with a ".filter" suffix, and the
                // subscription row with the item's rowId are removed together while holding
                // DbLock.LOCK.
                synchronized (DbLock.LOCK) {
                    Handler lockHandler = BackgroundRunner.mainHandler;
                    App.context.deleteFile(filename + ".filter");
                    DatabaseHelper.getInstance().getWritableDatabase()
                            .delete("adblock_subscriptions", "id=?", new String[]{Long.toString(row.rowId)});
                }

                TypedHolder registry = TypedHolder.getSharedInstance();
                String path = row.path;
                ReentrantReadWriteLock registryLock = (ReentrantReadWriteLock) registry.secondary;
                // The FilterSet shared through TypedHolder is changed only under its write lock.
                // The list matching the item's path is removed, the set's cache is reinitialized,
                // and the set is touched with "AdBlock". A path that is not in the set leaves the
                // set unchanged.
                try {
                    ((ReadWriteLock) registryLock).writeLock().lock();
                    if (((FilterSet) registry.primary).indexOf(path) != -1) {
                        FilterSet filterList = (FilterSet) registry.primary;
                        int index = filterList.indexOf(path);
                        if (index != -1) {
                            filterList.filterLists.remove(index);
                            filterList.cache.initialize();
                        }
                        ((FilterSet) registry.primary).touch("AdBlock");
                    }
                } finally {
                    ((ReadWriteLock) registryLock).writeLock().unlock();
                }
            }

            Analytics.getInstance().getClass();
            // The count is read after all deletions, so it reflects only the remaining
            // subscriptions. When none remain, the three serialized filter files are deleted
            // instead of persisting the state.
            int cnt = AdBlockManager.getSubscriptionCount();

            if (cnt > 0)
                AbstractEncoder.persistFilterState();
            else {
                FilterFileStore remover = new FilterFileStore(1);
                remover.delete("serialized_version");
                remover.delete("serialized_filters");
                remover.delete("serialized_filters_urls");
            }
            break;
        default:
            Void[] voidArgs3 = (Void[]) args;
            Exception error = null;

            FileListAdapter fileListAdapter = (FileListAdapter) this.payload;

            try {
                // The listener receives this task. After the traversal, copyCacheFiles reads the
                // listener's lists of copied and moved file pairs.
                FileOperationListener operationListener =
                        new FileOperationListener(this);

                fileListAdapter.sorter.traverse(new File(fileListAdapter.currentPath), operationListener);

                // Runs only when the traversal did not throw. An exception from either step is
                // logged and returned as the result, and onPostExecute shows its message.
                copyCacheFiles(operationListener);
            } catch (Exception e2)
            {
                error = e2;
                AnalyticsReporter.logError(e2);
            }
            return error;
        }

        return null;
    }

    @Override
    public void onPostExecute(Object result)
    {
        switch (taskType)
        {
        case 2:
            Exception error = (Exception) result;
            FileListAdapter adapter = (FileListAdapter) this.payload;
            // A null result means success and clears the selection. On an error the selection is
            // kept, and the activity, 1 and the error message are passed to d_2.C0.
            if (error == null)
                adapter.selectedFiles.clear();
            else
                com.bumptech.glide.d_2.C0(
                        adapter.activity,
                        1,
                        error.getMessage()
                );

            // The list reloads and the progress view hides in both outcomes.
            adapter.reload();
            adapter.fileCollector.hide();
            break;
        default:
            super.onPostExecute(result);
            break;
        }
    }

    @Override
    public void onPreExecute()
    {
        switch (taskType)
        {
        case 2:
            FileListAdapter fileListAdapter = (FileListAdapter) this.payload;
            fileListAdapter.fileCollector.show();
            break;
        default:
            super.onPreExecute();
        }
    }

    @Override
    public void onCancelled()
    {
        switch (taskType)
        {
        case 2:
            FileListAdapter fileListAdapter = (FileListAdapter) this.payload;
            // Cancellation reloads the list and hides the progress view as completion does, but
            // leaves the selection as it was.
            fileListAdapter.reload();
            fileListAdapter.fileCollector.hide();
            break;
        default:
            super.onCancelled();
        }
    }

    @Override
    public void onProgressUpdate(Object[] nameContainer)
    {
        switch (taskType)
        {
        case 2:
            File[] files = (File[]) nameContainer;
            FileListAdapter fileListAdapter = (FileListAdapter) this.payload;
            // Only the first reported file is shown, by its name alone.
            fileListAdapter.fileCollector.setText(files[0].getName());
            break;
        default:
            super.onProgressUpdate(nameContainer);
        }
    }

    public void copyCacheFiles(FileOperationListener oldNewPaths) {
        ArrayList<SourceGroup> entries;

        FileListAdapter fileListAdapter = (FileListAdapter) this.payload;
        com.bumptech.glide.f_2 cache = fileListAdapter.imageLoader;

        // copied holds (old, new) File pairs. For each pair, the value that cache.c returns for
        // the old file, when not null, is passed with the new file to cache.e, all while holding
        // the cache's monitor so the read and the write happen together.
        entries = (ArrayList<SourceGroup>) oldNewPaths.copied;
        for (SourceGroup entry : entries) {
            final File oldFile = (File) entry.first,
                       newFile = (File) entry.second;

            synchronized (cache) {
                Object value = cache.c(oldFile);

                if (value != null)
                    cache.e(newFile, value);
            }
        }

        cache = fileListAdapter.imageLoader;
        entries = (ArrayList<SourceGroup>) oldNewPaths.moved;
        // For each moved pair, ColorUtils.collectMovedEntries builds a set of (old, new) File
        // pairs from the cache and the two paths, and each of those pairs is passed to cache.a.
        for (SourceGroup entry : entries)
            for (final SourceGroup kvTuple : (HashSet<SourceGroup>) ColorUtils
                    .collectMovedEntries(cache, (File) entry.first, (File) entry.second))
                cache.a((File) kvTuple.first, (File) kvTuple.second);
    }
}
