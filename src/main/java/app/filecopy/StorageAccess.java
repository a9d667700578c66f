package app.filecopy;

import android.content.Context;

/**
 * The messages a file copy or move fails with, for the screen (context) that started it. The
 * not-writable message is a format whose one argument is the folder.
 */
public final class StorageAccess {

    public final Context context;

    public StorageAccess(Context context) {
        this.context = context;
    }

    public String getCopyFailedMessage() {
        return "The file could not be copied";
    }

    public String getNotWritableMessage() {
        return "The folder %s can not be written to";
    }
}
