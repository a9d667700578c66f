package app.files;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The system folder picker's side of a picked folder (a tree of the external storage documents
 * provider): the files under a folder, a document id being the path below the folder's parent.
 * It answers the documents protocol itself, as Robolectric's resolver queries a provider in the
 * form DocumentsProvider refuses.
 */
public class FolderDocumentsProvider extends ContentProvider {

    static final String AUTHORITY = "com.android.externalstorage.documents";
    static File parent;

    /** Serves the folder (its document id is its name) as a tree the user picked. */
    static void serve(File folder) {
        parent = folder.getParentFile();
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, AUTHORITY);
        streams(DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getName()), folder.getName());
    }

    /** The files' contents, read through the resolver as the tree's documents. */
    private static void streams(Uri tree, String id) {
        File file = new File(parent, id);
        if (file.isDirectory()) {
            for (String name : file.list()) streams(tree, id + "/" + name);
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                DocumentsContract.buildDocumentUriUsingTree(tree, id), () -> {
                    try {
                        return new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new AssertionError(e);
                    }
                });
    }

    private static File file(Uri uri) {
        return new File(parent, DocumentsContract.getDocumentId(uri));
    }

    private static void row(MatrixCursor cursor, String id) {
        File file = new File(parent, id);
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4")
                .add(Document.COLUMN_SIZE, file.length());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String id = DocumentsContract.getDocumentId(uri);
        if (uri.getLastPathSegment().equals("children")) {
            for (String name : file(uri).list()) row(cursor, id + "/" + name);
        } else if (file(uri).exists()) {
            row(cursor, id);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method.equals("android:deleteDocument")) {
            file((Uri) extras.getParcelable(DocumentsContract.EXTRA_URI)).delete();
        }
        return new Bundle();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
