package thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.App;
import app.analytics.AnalyticsReporter;

/**
 * The icons of bookmarks and shortcuts, kept as PNG files named by their tag in the app's
 * "thumbnails" folder.
 */
public final class ThumbnailStore {
    public static final ThumbnailStore instance = new ThumbnailStore();

    private static File fileOf(String name) {
        File dir = new File(App.context.getFilesDir(), "thumbnails");
        dir.mkdirs();
        return new File(dir, name + ".png");
    }

    /** Writes bitmap under name, replacing an older one; a null bitmap removes the file. */
    public static void saveThumbnail(String name, Bitmap bitmap) {
        if (bitmap == null) {
            deleteThumbnail(name);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileOf(name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AnalyticsReporter.logError(e);
        }
    }

    /** The stored bitmap, or null when there is none or it cannot be read. */
    public static Bitmap loadThumbnail(String name) {
        File file = fileOf(name);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void deleteThumbnail(String name) {
        fileOf(name).delete();
    }
}
