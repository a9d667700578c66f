package bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import androidx.activity.ComponentActivity;

import java.io.File;

import app.ads.bridge.SelectionController;
import app.files.FileListFragment;
import app.files.FileViewContainer;
import app.main.MainViewFragment;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import app.player2.FilePlayer;
import media.MediaFile;
import pro.ProStatus;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * Handles the rows of the downloaded-files lists: a tapped folder opens in the files view, a
 * downloaded playlist folder plays in the app's player, a file plays there or opens in another app
 * through the FileProvider (FilePlayer). Thumbnails of image and video files are loaded
 * (off the main thread) and kept in the list's thumbnail cache.
 */
public final class FileItemClickListener implements SelectionController {

    /** Longest side of a loaded thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 256;

    public final Activity activity;
    public final ProStatus status;
    public final com.bumptech.glide.f_2 cache;

    public FileItemClickListener(Activity activity, ProStatus status, com.bumptech.glide.f_2 cache) {
        this.activity = activity;
        this.status = status;
        this.cache = cache;
    }

    @Override
    public void onItemClick(Object tag) {
        MediaFile item = (MediaFile) tag;
        File file = item.file;
        // A downloaded HLS or DASH folder plays its playlist; another folder opens in the list;
        // a file plays in the app's player or opens in another app, as the settings say.
        if (FilePlayer.playStream((ComponentActivity) activity, item)) {
            return;
        }
        if (item.isDirectory()) {
            openFolder(file.getAbsolutePath());
        } else {
            FilePlayer.openFile((ComponentActivity) activity, item);
        }
    }

    /** Shows the folder in the files view of the main screen, whichever of the two it is. */
    private void openFolder(String path) {
        if (!(activity instanceof MasterActivity)
                || !(((MasterActivity) activity).currentFragment instanceof MainViewFragment)) {
            return;
        }
        Object content = ((MainViewFragment) ((MasterActivity) activity).currentFragment).fileView.content;
        if (content instanceof FileViewContainer) {
            ((FileViewContainer) content).addFileView(path);
        } else if (content instanceof FileListFragment) {
            ((FileListFragment) content).openPath(path);
        }
    }

    @Override
    public Drawable loadThumbnail(File file) {
        Object cached = cache.c(file);
        if (cached != null) {
            return (Drawable) cached;
        }
        String mimeType = MimeTypes.getMimeType(file.getName());
        Bitmap bitmap = null;
        if (MediaTypeChecker.isOfCategory(mimeType, FileCategory.VIDEO)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                bitmap = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (bitmap != null) {
                bitmap = scaleDown(bitmap);
            }
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                int sample = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
        }
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
        cache.put(file, drawable);
        return drawable;
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= THUMBNAIL_SIZE) {
            return bitmap;
        }
        float scale = THUMBNAIL_SIZE / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
