package app.fileops;

import android.content.Context;

/**
 * The context a file move works in: it gives the move the content resolver and storage access
 * of the screen that started it.
 */
public final class FileHelper {

    public final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }
}
