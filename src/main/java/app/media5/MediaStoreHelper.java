/*
 * Keeps the device media index in step with files on disk. The static mediaQuery holds the
 * external files content URI along with two selections: an exact _data match and an escaped LIKE
 * prefix match. scanPath gathers files below a path and hands them to MediaScannerConnection, and
 * removeFromMediaStore deletes index rows for one path and for everything below it. onFileRenamed
 * combines the two, and toggleNoMedia adds or removes a .nomedia marker. The context field must be
 * set before the instance methods run.
 */
package app.media5;

import android.content.ContentResolver;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.core.BackgroundRunner;
import app.analytics.AnalyticsReporter;
import app.settings.AppSettings;
import app.util3.CommonUtils;

import app.providers.ProviderHolder;
import app.filters.FileCollector;
import lists.ListUtils;
import app.mime.MimeTypes;
import app.task.TaskCallback;

import valnonix.apps.vd.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class MediaStoreHelper {
    public static final TaskCallback mediaQuery;
    public static final MediaScanListener scanListener;
    public MyApplication context;

    static {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The query's first field is used as a Uri and its second and third fields as selection
        // strings by removeFromMediaStore.
        TaskCallback query = new TaskCallback(27, false);
        query.first = contentUri;
        // Selections for one exact path and for everything below a folder
        query.second = "_data=?";
        query.third = "_data LIKE ? ESCAPE '\\'";
        mediaQuery = query;
        scanListener = new MediaScanListener();
    }

    public final void scanPath(String str) {
        String[] strArr = {str};
        Handler mainHandler = BackgroundRunner.mainHandler;
        // Nothing is scanned unless settings allow gallery updates and scanning is not paused.
        if (!AppSettings.shouldUpdateGallery() || CommonUtils.isMediaScanPaused()) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        FileCollector collector = new FileCollector(1);
        collector.files = arrayList;
        File file = new File(strArr[0]);
        ProviderHolder providerHolder = new ProviderHolder(file, collector);
        if (file.exists()) {
            // The visit only runs for an existing path, so a missing path leaves the list empty
            // and nothing is scanned.
            providerHolder.visit(file);
        }
        String[] strArr2 = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            strArr2[i] = ((File) arrayList.get(i)).getAbsolutePath();
        }
        if (strArr2.length > 0) {
            // Passing null MIME types makes the scanner infer types from file extensions.
            // Completion is reported to the shared scanListener.
            MediaScannerConnection.scanFile(this.context, strArr2, (String[]) null, scanListener);
        }
    }

    /**
     * When z is true, deletes the .nomedia marker in folder str; when false, creates it. Neither
     * case fails if the marker is already in that state, and an IOException while creating it is
     * only logged.
     */
    public static void toggleNoMedia(String str, boolean z) {
        Handler mainHandler = BackgroundRunner.mainHandler;
        if (z) {
            new File(str, ".nomedia").delete();
            return;
        }
        try {
            new File(str, ".nomedia").createNewFile();
        } catch (IOException e2) {
            AnalyticsReporter.logError(e2);
        }
    }

    public final void onFileRenamed(File file, File file2) {
        String absolutePath = file.getAbsolutePath();
        String absolutePath2 = file2.getAbsolutePath();
        Handler mainHandler = BackgroundRunner.mainHandler;
        // Scans the new path first, then deletes index rows for the old path and its children.
        scanPath(absolutePath2);
        removeFromMediaStore(absolutePath);
    }

    public final void removeFromMediaStore(String str) {
        TaskCallback taskCallback = mediaQuery;
        try {
            Handler mainHandler = BackgroundRunner.mainHandler;
            // Empty input, or a bare separator, returns before any delete, so the prefix delete
            // never runs with a pattern that matches everything from the root down.
            if (CommonUtils.isNullOrEmpty(str) || str.equals(MimeTypes.separator)) {
                return;
            }
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = (Uri) taskCallback.first;
            Object obj = taskCallback.second;
            contentResolver.delete(uri, (String) obj, new String[]{str});
            String str2 = MimeTypes.separator;
            // A separator is appended when missing so that the prefix match covers only children
            // of the folder and not siblings that share its name as a prefix.
            String str3 = str.endsWith(str2) ? str : ListUtils.concat(str, str2);
            ContentResolver contentResolver2 = this.context.getContentResolver();
            Uri uri2 = (Uri) taskCallback.first;
            Object obj2 = taskCallback.third;
            // Backslashes are escaped first; doing it after would double the escapes added for %
            // and _. Example: "a_b%" becomes "a\_b\%", so LIKE treats those characters literally
            // before the trailing % wildcard is added.
            String str4 = str3.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            contentResolver2.delete(uri2, (String) obj2, new String[]{ListUtils.concat(str4, "%")});
            "Removed from MediaStore: ".concat(str);
        } catch (Exception e2) {
            // Any failure in either delete is logged and not rethrown, so callers such as
            // onFileRenamed carry on.
            AnalyticsReporter.logError(e2);
        }
    }
}
