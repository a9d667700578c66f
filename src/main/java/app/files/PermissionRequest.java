package app.files;

import java.io.File;
import java.util.ArrayList;

import app.callbacks.ParserUtil;
import app.filecopy.FileCopier;
import app.filecopy.StorageAccess;

/**
 * Files waiting to be put into a directory: copied ones are copied there, cut ones moved there
 * (the file list's clipboard; moving the download directory). Each step is reported to the
 * listener; a file that fails stops the transfer with its error.
 */
public final class PermissionRequest {

    public final StorageAccess storage;
    /** Files, or their paths. */
    public final ArrayList copied = new ArrayList();
    public final ArrayList cut = new ArrayList();

    public PermissionRequest(StorageAccess storage) {
        this.storage = storage;
    }

    /** Copies every copied file and moves every cut file into dir, keeping their names. */
    public void traverse(File dir, ParserUtil listener) {
        for (Object entry : new ArrayList(copied)) {
            File file = toFile(entry);
            new FileCopier(file, new File(dir, file.getName()), false, listener, storage, 0).execute();
        }
        for (Object entry : new ArrayList(cut)) {
            File file = toFile(entry);
            new FileCopier(file, new File(dir, file.getName()), false, listener, storage, 1).execute();
        }
        // Moved files are gone from their old place; copied ones can be pasted again.
        cut.clear();
    }

    private static File toFile(Object entry) {
        return entry instanceof File ? (File) entry : new File(entry.toString());
    }
}
