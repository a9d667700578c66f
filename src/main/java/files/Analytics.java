package files;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import app.multi.TypedHolder;
import app.storage.ProviderHolder;

import java.io.File;
import java.io.IOException;

/**
 * Maps the directory paths the settings keep, and the document trees the user granted, to files.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * An absolute path as it is, a relative one under the shared storage root (the storage
     * provider's, where the default download folder goes); null for a null or empty path.
     */
    public static File toFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        return file.isAbsolute() ? file : new File(ProviderHolder.getInstance().provider.getRootPath(), path);
    }

    /**
     * True when the document tree held by tree is the directory dir: "primary:Movies/x" is
     * Movies/x on the shared storage, "1234-ABCD:x" is x on the volume mounted as
     * /storage/1234-ABCD.
     */
    public static boolean matchesTree(TypedHolder tree, File dir) {
        Uri uri = tree.getUri();
        if (uri == null || dir == null) {
            return false;
        }
        String documentId;
        try {
            documentId = DocumentsContract.isTreeUri(uri)
                    ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = documentId.indexOf(':');
        if (colon < 0) {
            return false;
        }
        String volume = documentId.substring(0, colon);
        String relative = documentId.substring(colon + 1);
        File root = "primary".equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
        File treeDir = relative.isEmpty() ? root : new File(root, relative);
        try {
            return treeDir.getCanonicalPath().equals(dir.getCanonicalPath());
        } catch (IOException e) {
            return treeDir.getAbsolutePath().equals(dir.getAbsolutePath());
        }
    }
}
