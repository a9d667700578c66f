/*
 * Drives the settings screen's import-directory preference with a picker result whose tree points
 * at a real folder beside the download directory. FolderProvider answers the tree's queries and
 * delete calls from the file system, and serve() registers each file's bytes with the shadow
 * resolver, so the app can list, read and delete the picked documents. The single test makes three
 * picks in order against the same folder. The first finds no free space, the second moves both
 * files, and the third is blocked by a folder of the same name in the downloads.
 */
package app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnonix.apps.vd.activity.MasterActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppSettings;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.SettingsActivity;

/** Settings' import of an old download folder picked in the system folder picker (API 30+). */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class DirectoryImportTest {

    /**
     * The device's documents provider over real folders (document ids are absolute paths), as a
     * plain provider: Robolectric's resolver calls the query form DocumentsProvider refuses. Its
     * files' contents are registered with the resolver by serve().
     */
    public static class FolderProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Document ids are absolute paths. A document URI built from a tree has the segments tree,
         * treeId, document, docId (plus children for listings), so the id is at index 3; a bare
         * tree URI has only tree and treeId, so the id is at index 1. For example,
         * .../tree/<old>/document/<old>/trip/children yields <old>/trip.
         */
        private static File file(Uri uri) {
            List<String> path = uri.getPathSegments();
            return new File(path.size() >= 4 ? path.get(3) : path.get(1));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            File f = file(uri);
            // A children query lists the folder's entries; any other query gives one row for the
            // document itself.
            boolean children = "children".equals(uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File each : children ? f.listFiles() : new File[] {f}) {
                // Columns are filled in the caller's projection order, and any column besides the
                // four known ones is null.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case Document.COLUMN_DOCUMENT_ID: row[i] = each.getAbsolutePath(); break;
                        case Document.COLUMN_DISPLAY_NAME: row[i] = each.getName(); break;
                        // Every non-directory is reported as video/mp4, whatever its name.
                        case Document.COLUMN_MIME_TYPE: row[i] = each.isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4"; break;
                        case Document.COLUMN_SIZE: row[i] = each.length(); break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            if ("android:deleteDocument".equals(method)) {
                // The app's delete call carries the document's URI in extras under "uri"; file()
                // maps it to the absolute path, and the file is removed from disk.
                file(extras.getParcelable("uri", Uri.class)).delete();
            }
            return null;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedOldFolderIsMovedIntoTheDownloads() throws Exception {
        // Registers the provider under test.documents, the authority of the tree URIs built below.
        Robolectric.buildContentProvider(FolderProvider.class).create("test.documents");

        File downloads = new File(AppSettings.getDownloadDirectory());
        File old = new File(downloads.getParentFile(), "OldVideos");
        // The old folder sits beside the downloads and holds a nested file, trip/beach.mp4 (1000
        // zero bytes), and an empty top-level clip.mp4, so both depths are imported.
        new File(old, "trip").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(old, "trip/beach.mp4"))) {
            out.write(new byte[1000]);
        }
        new File(old, "clip.mp4").createNewFile();

        // Set so that the preference click leads straight to the picker result handled in pick().
        AppSettings.preferences.putBooleanPref("dontShowMigrationInfoDialog", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", old.getAbsolutePath());
        // No room on the download storage: nothing is moved, the error is shown.
        pick(settings, tree);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.insufficientSpaceErrorMsg), ShadowToast.getTextOfLatestToast());
        // After the space error, the progress container is hidden again.
        assertEquals(View.GONE, settings.findViewById(R.id.fileProgressContainer).getVisibility());
        assertTrue(new File(old, "trip/beach.mp4").exists());

        downloads.mkdirs();
        // The downloads folder is created and given registered free blocks, so the second pick has
        // room to move the files in.
        ShadowStatFs.registerStats(downloads, 100, 10, 10);
        // The first pick read no contents, so streams are registered only now, before the pick
        // that copies them.
        serve(settings, tree, new File(old, "clip.mp4"), new File(old, "trip/beach.mp4"));
        pick(settings, tree);
        File beach = new File(downloads, "trip/beach.mp4");
        waitFor(() -> settings.getString(R.string.migrationSuccessfulMsg).equals(ShadowToast.getTextOfLatestToast()));
        // The moved file keeps its 1000 bytes, and the sources are gone through the provider's
        // delete call.
        assertEquals(1000, beach.length());
        assertTrue(new File(downloads, "clip.mp4").exists());
        assertFalse(new File(old, "clip.mp4").exists());
        assertFalse(new File(old, "trip/beach.mp4").exists());

        // A folder in the way: the file can't be moved in, so it stays where it was.
        old.mkdirs();
        new File(old, "again.mp4").createNewFile();
        // A directory named again.mp4 in the downloads stands where the file would be moved to.
        new File(downloads, "again.mp4").mkdirs();
        // Each pick reads only what is served, so the new file is registered before this pick.
        serve(settings, tree, new File(old, "again.mp4"));
        pick(settings, tree);
        waitFor(() -> settings.getString(R.string.unknownFileErrorMsg).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(old, "again.mp4").exists());
    }

    private static void pick(SettingsActivity settings, Uri tree) {
        ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContentFrame))
                .findPreference("importDownloadDirectory").performClick();
        // The preference click starts the picker for a result. That intent is answered with
        // RESULT_OK and the tree URI as data, the shape the system picker returns.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
    }

    private static void serve(SettingsActivity settings, Uri tree, File... files) {
        for (File f : files) {
            // The stream URIs are built the way the app builds them, from the tree and the file's
            // absolute path, matching FolderProvider's ids. Each open gives a new stream over the
            // current file.
            shadowOf(settings.getContentResolver()).registerInputStreamSupplier(
                    DocumentsContract.buildDocumentUriUsingTree(tree, f.getAbsolutePath()), () -> {
                        try {
                            return new FileInputStream(f);
                        } catch (FileNotFoundException e) {
                            // A supplier cannot throw a checked exception, so a missing file fails
                            // the test as an AssertionError.
                            throw new AssertionError(e);
                        }
                    });
        }
    }
}
