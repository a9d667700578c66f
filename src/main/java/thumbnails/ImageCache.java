package thumbnails;

import android.graphics.Bitmap;

import java.io.File;

import app.App;

/**
 * The preview pictures of the saved browser tabs, one file per tab and screen orientation in the
 * app's "tab_thumbnails" folder; variant 1 is the portrait picture, 2 the landscape one (the
 * Configuration.orientation values). The saved tab store writes them, a restored placeholder tab
 * reads them; tabs.TabScreenshotStore.LOCK guards the files.
 */
public final class ImageCache {

    /** Previews have no transparency (RGB_565), so they are kept as JPEG. */
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public static final int QUALITY = 80;

    private ImageCache() {
    }

    /** The file of tab id's preview in the given variant; the folder is made when missing. */
    public static File thumbnailFile(int id, int variant) {
        File dir = new File(App.context.getFilesDir(), "tab_thumbnails");
        dir.mkdirs();
        return new File(dir, id + "_" + variant + ".jpg");
    }
}
