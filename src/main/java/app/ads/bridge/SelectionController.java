package app.ads.bridge;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Handles the rows of a file list: a tapped row's file (the row's tag) is opened, and the
 * thumbnail of a file is loaded for its row (on a background thread).
 */
public interface SelectionController {

    void onItemClick(Object tag);

    /** The file's thumbnail, or null when it has none. */
    Drawable loadThumbnail(File file);
}
