package thumbnails;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

import app.ads.bridge.SelectionController;

/**
 * Loads one row's thumbnail in the background and shows it; the row keeps its default image when
 * the file has none. finished is set once the result is shown.
 */
public final class ThumbnailTask extends AsyncTask<Void, Void, Drawable> {

    public final File file;
    public final ImageView imageView;
    public final SelectionController controller;
    public final Drawable defaultImage;
    public volatile boolean finished;

    public ThumbnailTask(File file, ImageView imageView, SelectionController controller, Drawable defaultImage) {
        this.file = file;
        this.imageView = imageView;
        this.controller = controller;
        this.defaultImage = defaultImage;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        return controller.loadThumbnail(file);
    }

    @Override
    protected void onPostExecute(Drawable thumbnail) {
        imageView.setImageDrawable(thumbnail != null ? thumbnail : defaultImage);
        finished = true;
    }
}
