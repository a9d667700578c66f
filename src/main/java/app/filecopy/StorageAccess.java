package app.filecopy;

import android.content.Context;

import androidx.datastore.preferences.protobuf.j1_2;

import java.io.File;

/**
 * The messages a file copy or move fails with, for the screen (context) that started it, and the
 * checks a file operation runs before it touches anything. The not-writable message is a format
 * whose one argument is the folder; the other formats take the file's path.
 * The default error handler (app.callbacks.ParserUtil) is one without a screen (context null).
 */
public class StorageAccess {

    public final Context context;

    public StorageAccess(Context context) {
        this.context = context;
    }

    protected StorageAccess() {
        this(null);
    }

    public String getCopyFailedMessage() {
        return "The file could not be copied";
    }

    public String getNotWritableMessage() {
        return "The folder %s can not be written to";
    }

    public String getNotFoundMessage() {
        return "The file %s does not exist";
    }

    public String getNotReadableMessage() {
        return "The file %s can not be read";
    }

    public String getAlreadyExistsMessage() {
        return "The file %s already exists";
    }

    /** The source must exist and be readable. */
    public void checkSource(File source) {
        if (!source.exists()) {
            throw new j1_2(String.format(getNotFoundMessage(), source.getAbsolutePath()), 0);
        }
        if (!source.canRead()) {
            throw new j1_2(String.format(getNotReadableMessage(), source.getAbsolutePath()), 0);
        }
    }

    /** The folder the target goes into must be writable. */
    public void checkTarget(File target) {
        File folder = target.getAbsoluteFile().getParentFile();
        if (folder == null || !folder.canWrite()) {
            throw new j1_2(String.format(getNotWritableMessage(),
                    folder == null ? target.getAbsolutePath() : folder.getAbsolutePath()), 0);
        }
    }

    /** An existing target may only be replaced when overwrite is set. */
    public void checkOverwrite(File target, boolean overwrite) {
        if (!overwrite && target.exists()) {
            throw new j1_2(String.format(getAlreadyExistsMessage(), target.getAbsolutePath()), 0);
        }
    }
}
