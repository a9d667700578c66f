/*
 * Runs one of five background jobs chosen by taskType, with payload and extra holding that job's
 * inputs: resolving a master playlist before showing the media dialog (0), copying a document tree
 * to a destination with progress sent to a MigrationListener (1), reading a remote line for a
 * new-app link (2), fetching text for a callback (3), and adding an ad-block subscription (any
 * other value). doInBackground dispatches on the type, and onPostExecute, onPreExecute,
 * onProgressUpdate and onCancelled dispatch again to deliver each job's result on the main thread.
 * Types 0 and 2 and the default job need payload and extra set by the caller before execute, since
 * only types 1 and 3 have constructors that fill them.
 */
package app.download;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.activity.ComponentActivity;

import features.AdBlockFeatureFlags;
import adblock.FilterDownloader;
import adrequest.AdRequestConfig;
import app.analytics.AnalyticsReporter;
import app.bookmarks.TaggedHolder;
import app.fetch.ExecutorPools;
import app.core.AbstractEncoder;
import app.core.BackgroundRunner;
import database.DatabaseHelper;
import locks.DbLock;
import app.fetch.ContentCallback;
import app.storage.FileContext;
import app.App;
import logging.Logger;
import app.media.loader.AdBlockManager;
import app.media6.MultiRoleHolder;
import app.media7.MediaUtils;
import app.media5.MediaStoreHelper;
import app.migration.DialogViews;
import app.model.TrackedItem;
import app.multi.DownloadFileDeleter;
import app.multi.TypedHolder;
import http.RequestBuilder;
import app.http.HttpResponse;
import app.storage.StorageProvider;
import com.iheartradio.m3u8.data.MasterPlaylist;
import migration.MigrationListener;
import app.filetree.SizeTracker;
import app.storage.ProviderHolder;
import app.task.TaskCallback;
import files.Analytics;
import app.util.ContextUtils;
import app.util3.CommonUtils;
import storage.AdblockEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public final class DownloadTask extends AsyncTask<Void, Object, Object> {
    /**
     * Input whose type depends on taskType: a DownloadItem (0), DialogViews (1), URL string (2,
     * default) or ContentCallback (3).
     */
    public Object payload;
    /**
     * Second input: a WeakReference to DownloadActions (0), TypedHolder (1), SharedPreferences
     * used in onPostExecute (2), URL string (3) or a string passed to TrackedItem (default).
     */
    public Object extra;
    public final int taskType;
    public static final int DEFAULT_TYPE = 0;

    public DownloadTask(int taskType) {
        this.taskType = taskType;
    }

    public DownloadTask(DialogViews dialogViews, TypedHolder typedHolder) {
        this(1);
        payload = dialogViews;
        extra = typedHolder;
    }

    public DownloadTask(String str, ContentCallback callback) {
        this(3);
        extra = str;
        payload = callback;
    }

    @Override
    public final Object doInBackground(Void... voids) {
        switch (taskType) {
            case 0:
                // Type 3 and the default job act through side effects, so null is returned for
                // them and onPostExecute's default branch ignores it.
                return doInBackgroundImpl(voids);
            case 1:
                return doInBackgroundImpl_1(voids);
            case 2:
                return doInBackgroundImpl_2(voids);
            case 3:
                doInBackgroundImpl_3(voids);
                return null;
            default:
                doInBackgroundImpl_4(voids);
                return null;
        }
    }

    private Object doInBackgroundImpl(Void[] voidArr) {
        // existsFlag starts false and dynamicFlag true, so ResultHolder.onResolved can move each
        // only once, to true and to false respectively.
        final ResultHolder resultHolder = new ResultHolder();
        resultHolder.existsFlag = new AtomicBoolean(false);
        resultHolder.dynamicFlag = new AtomicBoolean(true);
        DownloadFileDeleter mediaRepo = new DownloadFileDeleter(new TaskCallback(this, 2), 21);
        // Casts the item's source to MasterPlaylist, so type 0 needs a DownloadItem built from a
        // master playlist.
        mediaRepo.request(
                ((DownloadItem) payload).url,
                (MasterPlaylist) ((DownloadItem) payload).source,
                ExecutorPools.playlistParseExecutor,
                resultHolder
        );
        // The holder is returned after awaitResult, keeping the starting value for any flag no
        // resolution changed.
        mediaRepo.awaitResult(1000);
        return resultHolder;
    }

    private Object doInBackgroundImpl_1(Void[] voidArr) {
        try {
            // The first progress value is a string message, which onProgressUpdate forwards to the
            // listener for type 1.
            publishProgress(android.support.v4.media.session.b_2.H(R.string.migrationCalculatingSizeMsg));

            // Runs before the copy below; any exception from it reaches the outer catch and is
            // returned, so onPostExecute reports it through onError.
            moveFiles();

            ComponentActivity activity = (ComponentActivity) ((DialogViews) payload).activity;
            String destinationDirectory = (String) ((DialogViews) payload).path;

            try {
                ContentResolver contentResolver = activity.getContentResolver();
                TypedHolder typedHolder = (TypedHolder) extra;
                AdRequestConfig adRequestConfig = new AdRequestConfig(this, 14);
                // Whether the chosen tree matches the destination directory itself; passed on as
                // treeMode.
                boolean isSdCardUri = Analytics.matchesTree(typedHolder, new File(destinationDirectory));
                FileContext fileContext = new FileContext();
                fileContext.resolver = contentResolver;
                fileContext.root = typedHolder;
                fileContext.directory = new File(destinationDirectory);
                fileContext.treeMode = isSdCardUri;
                fileContext.config = adRequestConfig;
                fileContext.run();

                // Which of two follow-up tasks is launched depends on whether a passcode is set.
                if (CommonUtils.isPasscodeSet()) {
                    ContextUtils.launchTaskType2(activity);
                } else {
                    ContextUtils.launchTaskType1(activity);
                }
            } catch (Exception e) {
                // Logged and returned rather than thrown, so onPostExecute case 1 sees a non-null
                // result and reports an error.
                AnalyticsReporter.logError(e);
                return e;
            }

            MediaStoreHelper mediaStoreHelper = MyApplication.getInstance().getAppComponent();
            Handler handler = BackgroundRunner.mainHandler;
            // After a successful run the .nomedia marker in the destination is deleted before the
            // scan, since that marker hides a directory from the Android media scanner.
            new File(destinationDirectory, ".nomedia").delete();
            mediaStoreHelper.scanPath(destinationDirectory);
            return null;
        } catch (Exception e2) {
            AnalyticsReporter.logError(e2);
            return e2;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (taskType) {
            case 0:
                ResultHolder resultHolder = (ResultHolder) obj;
                // The owner is held weakly; when it is gone or the task was cancelled, the result
                // is dropped without a dialog.
                if (!isCancelled() && ((WeakReference<?>) extra).get() != null) {
                    // Only flags still null are filled, so values the builder derived from the
                    // source take precedence over the resolved ones.
                    if (((DownloadItem) payload).dynamic == null) {
                        ((DownloadItem) payload).dynamic = resultHolder.dynamicFlag.get();
                    }
                    if (((DownloadItem) payload).downloadable == null) {
                        ((DownloadItem) payload).downloadable = resultHolder.existsFlag.get();
                    }
                    ((DownloadActions) ((WeakReference<?>) extra).get()).showMediaDialog((DownloadItem) payload);
                    return;
                }
                return;
            case 1:
                Exception exc = (Exception) obj;
                DialogViews dialogViews = (DialogViews) payload;
                if (exc != null) {
                    String localizedMessage = exc.getLocalizedMessage();
                    ((MigrationListener) dialogViews.listener).onError(localizedMessage != null ? localizedMessage : "");
                    return;
                }
                // Each known storage directory that matches the chosen tree is removed from the
                // stored set of old install directories.
                ArrayList<String> arrayList = (ArrayList<String>) (ProviderHolder.getInstance().provider).directories;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    File directory = Analytics.toFile(arrayList.get(i));
                    if (directory != null && Analytics.matchesTree((TypedHolder) extra, directory)) {
                        String absolutePath = directory.getAbsolutePath();
                        // Read fresh on each iteration with an empty default, and written back
                        // only when the path was actually present.
                        Set<String> stringSetPref = new TaggedHolder(App.context.getSharedPreferences("oldPublicDownloadDirectoryDetectorStateSettings", 0), 24).getStringSetPref("foundOldInstallDirectories", new HashSet<>());
                        if (stringSetPref.remove(absolutePath)) {
                            App.context.getSharedPreferences("oldPublicDownloadDirectoryDetectorStateSettings", 0).edit().putStringSet("foundOldInstallDirectories", stringSetPref).apply();
                        }
                    }
                }
                ((MigrationListener) dialogViews.listener).onFinished();
                return;
            case 2:
                String str = (String) obj;
                SharedPreferences sharedPreferences = (SharedPreferences) extra;
                // A valid link is stored under NEW_APP_URL_KEY; a null result removes an existing
                // key, so a withdrawn notice clears the old link.
                if (str != null) {
                    "NewAppUrl available: ".concat(str);
                    sharedPreferences.edit().putString("NEW_APP_URL_KEY", str).apply();
                    return;
                } else if (sharedPreferences.contains("NEW_APP_URL_KEY")) {
                    sharedPreferences.edit().remove("NEW_APP_URL_KEY").apply();
                    return;
                } else {
                    return;
                }
            default:
                super.onPostExecute(obj);
                return;
        }
    }

    @Override
    public void onPreExecute() {
        // Type 1 reports start, progress and cancellation to the MigrationListener in payload;
        // other types keep AsyncTask's default behaviour.
        if (taskType != 1) {
            super.onPreExecute();
        } else {
            ((MigrationListener) ((DialogViews) payload).listener).onStart();
        }
    }

    @Override
    public void onProgressUpdate(Object... values) {
        if (taskType != 1) {
            super.onProgressUpdate(values);
        } else {
            ((MigrationListener) ((DialogViews) payload).listener).onProgress((String) values[0]);
        }
    }

    @Override
    public void onCancelled() {
        // A cancelled type 1 job is reported as finished, so the listener gets onFinished without
        // onError.
        if (taskType == 1) {
            ((MigrationListener) ((DialogViews) payload).listener).onFinished();
        } else {
            super.onCancelled();
        }
    }

    /**
     * publishProgress is protected in AsyncTask, so this static helper lets other classes report
     * progress for a task.
     */
    public static void publishUpdate(DownloadTask task, Object[] objArr) {
        task.publishProgress(objArr);
    }

    /**
     * Walks the tree in extra with a SizeTracker through MultiRoleHolder.copyDocumentTree, then
     * passes the accumulated sizeTracker.value to MediaUtils.checkAvailableSpace for the
     * destination path.
     */
    public void moveFiles() {
        DialogViews dialogViews = (DialogViews) payload;
        String destinationDirectory = (String) dialogViews.path;
        StorageProvider storageLocator = ProviderHolder.getInstance().provider;
        // The storage root holding the destination is looked up among the provider's known
        // directories.
        String storageRoot = storageLocator.findRoot(destinationDirectory, storageLocator.directories);
        TypedHolder typedHolder = (TypedHolder) extra;
        File rootDirectory = Analytics.toFile(storageRoot);
        // A null root never counts as a match.
        boolean rootMatches = rootDirectory != null && Analytics.matchesTree(typedHolder, rootDirectory);
        // Mode 1 when the tree is neither the storage root nor its default album folder
        int trackerMode = !rootMatches && !Analytics.matchesTree(typedHolder,
                new File(new File(storageRoot,
                        android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector)).getAbsolutePath()))
                ? 1 : 0;
        final SizeTracker sizeTracker = new SizeTracker(trackerMode);
        // Starts at zero so the space check sees only what this traversal adds.
        sizeTracker.value = 0L;
        MultiRoleHolder multiRoleHolder = new MultiRoleHolder(typedHolder, sizeTracker);
        Handler handler = BackgroundRunner.mainHandler;
        Uri treeUri = typedHolder.getUri();
        ContentResolver contentResolver = ((ComponentActivity) typedHolder.primary).getContentResolver();
        boolean hasDocuments = false;
        Cursor cursor = null;
        try {
            // A one-column query tells whether the tree has any documents; any exception,
            // including one from a null cursor, leaves hasDocuments false and skips the copy.
            cursor = contentResolver.query(treeUri, new String[]{"document_id"}, null, null, null);
            hasDocuments = cursor.getCount() > 0;
        } catch (Exception e) {
            e.toString();
        } finally {
            CommonUtils.closeQuietly(cursor);
        }
        if (hasDocuments) {
            multiRoleHolder.copyDocumentTree(typedHolder);
        }
        // Runs even for an empty tree, then with a size of 0.
        MediaUtils.checkAvailableSpace(sizeTracker.value, (String) dialogViews.path);
    }

    private Object doInBackgroundImpl_2(Void[] voidArr) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url = new URL((String) payload);
            // payload is a URL string; with redirects off, only a direct 200 from that URL yields
            // a body.
            requestBuilder.followRedirects = false;

            HttpResponse response = requestBuilder.execute();
            InputStream inputStream = null;
            if (response.statusCode() == 200) {
                inputStream = response.body();
            }
            // Any status other than 200 returns null, which onPostExecute case 2 treats as no link
            // and clears the stored key.
            if (inputStream == null) {
                return null;
            }

            try (InputStream stream = inputStream) {
                String readLine;
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream))) {
                    // Only the first line is read; the reader is closed before that line is
                    // parsed.
                    readLine = bufferedReader.readLine();
                }
                if (readLine == null) {
                    return null;
                }
                // Needs at least two space-separated tokens; with fewer, nextToken throws and the
                // outer catch returns null.
                StringTokenizer stringTokenizer = new StringTokenizer(readLine, " ");
                String nextToken = stringTokenizer.nextToken();
                String nextToken2 = stringTokenizer.nextToken();
                if (!nextToken.equals("deadbeef") || (!AbstractEncoder.isHttps(nextToken2)
                        && !(CommonUtils.isNotEmpty(nextToken2) && nextToken2.startsWith("market://")))) {
                    nextToken2 = null;
                }
                if (nextToken2 == null) {
                    int level = Logger.level;
                    "New app notification is invalid: ".concat(readLine);
                }
                return nextToken2;
            }
        } catch (Exception e5) {
            AnalyticsReporter.logError(e5);
            int level = Logger.level;
            return null;
        }
    }

    private Object doInBackgroundImpl_4(Void[] voidArr) {
        analytics.Analytics.getInstance();
        String str = (String) this.payload;
        AdblockEngine.getInstance();
        boolean isTracked = false;
        synchronized (DbLock.lock) {
            Handler handler = BackgroundRunner.mainHandler;
            SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            // At most one row is fetched, under DbLock so the check does not overlap other holders
            // of that lock.
            Cursor query = readableDatabase.query("adblock_subscriptions", new String[]{"url"}, "url =?", new String[]{str}, null, null, null, "1");
            if (query.getCount() > 0) {
                isTracked = true;
            }
            query.close();
        }
        // Only a URL not yet in adblock_subscriptions is added; repeating the call with the same
        // URL does nothing.
        if (!isTracked) {
            String str2 = (String) extra;
            String str3 = (String) ((String) payload);
            TrackedItem trackedItem = new TrackedItem(-1, str2, "", str3, 0, 86400 * 4);
            analytics.Analytics.getInstance();
            AdBlockManager.addSubscription(trackedItem);
            // The subscription is stored even when the feature is off; only the immediate filter
            // download depends on the flag.
            if (AdBlockFeatureFlags.isEnabled()) {
                FilterDownloader.download(trackedItem, 0);
            }
        }
        return null;
    }

    private Object doInBackgroundImpl_3(Void[] voidArr) {
        String str = null;
        String str2 = (String) extra;
        ContentCallback callback = (ContentCallback) payload;
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url = new URL(str2);
            HttpResponse response = requestBuilder.execute();
            // A 404 and any other non-200 status both raise IOException, ending in the catch that
            // logs with the URL and skips the callback.
            if (response.statusCode() == 404) {
                throw new IOException();
            }
            if (response.statusCode() != 200) {
                throw new IOException();
            }
            try (InputStream inputStream = response.body()) {
                // Limits passed to readUpTo are 3145728 (3 × 1024 × 1024) and Integer.MAX_VALUE;
                // the bytes are decoded with the platform default charset.
                byte[] readUpTo = CommonUtils.readUpTo(inputStream, 3145728, Integer.MAX_VALUE);
                str = new String(readUpTo);
            }
        } catch (Exception e2) {
            AnalyticsReporter.logException(str2, e2);
            str = null;
        }
        // The callback runs on the worker thread and only on success; a failure never notifies it.
        if (str != null) {
            callback.onContentLoaded(str);
            return null;
        }
        return null;
    }
}
