/*
 * Renames one MediaFile's file to a target File on a background thread, showing a progress message
 * through the adapter's themeProvider while it runs. onPreExecute sets and shows the message, and
 * doInBackground calls File.renameTo and reports a success to the app component. onPostExecute or
 * onCancelled then refreshes the adapter and hides the message. The activity and view model are
 * held weakly, and each UI step is skipped once either is gone; the adapter is held strongly.
 */
package app.filebrowser;

import android.os.AsyncTask;

import androidx.activity.ComponentActivity;

import app.analytics.AnalyticsReporter;
import app.files.ViewToggler;

import app.mime.MimeTypes;
import media.MediaFile;

import utils.ColorUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public final class RenameFileTask extends AsyncTask {
    public final FileBrowserAdapter owner;
    /**
     * Held weakly so the running task does not keep the activity reachable.
     */
    public final WeakReference activityRef;
    public final WeakReference viewModelRef;
    public final MediaFile item;
    public final File target;

    public RenameFileTask(FileBrowserAdapter handler, ComponentActivity activity, MediaFile item, File target) {
        super();
        this.owner = handler;
        ViewToggler viewModel = handler.themeProvider;
        this.activityRef = new WeakReference(activity);
        this.viewModelRef = new WeakReference(viewModel);
        this.item = item;
        this.target = target;
    }

    /**
     * True only while both the activity and the view model are still reachable.
     */
    public final boolean isAttached() {
        return this.activityRef.get() != null && this.viewModelRef.get() != null;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        Exception exc;
        File destination = this.target;
        MediaFile file = this.item;
        try {
            File source = file.file;
            String defaultValue = MimeTypes.TAG;
            // renameTo reports failure by returning false, which is turned into an IOException.
            // Success and failure then share one result path: null on success, the exception
            // otherwise.
            if (!source.renameTo(destination)) {
                throw new IOException("Can't rename, unknown file error");
            }
            // Only a successful rename is reported to the app component, with the old and new
            // File.
            MyApplication.getInstance().getAppComponent().onFileRenamed(file.file, destination);
            return null;
        } catch (IOException e) {
            AnalyticsReporter.logError(e);
            exc = e;
        }
        return exc;
    }

    @Override
    public final void onCancelled() {
        // Cancellation refreshes the adapter and hides the message just as completion does, but
        // leaves the image cache untouched.
        if (this.isAttached()) {
            this.owner.refresh();
            ((ViewToggler) this.viewModelRef.get()).hide();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Exception exc = (Exception) result;
        if (isAttached()) {
            FileBrowserAdapter owner = this.owner;
            // On success the cache entry moves from the old file to the target. On failure, the
            // activity and R.string.renameUnknownError go to the helper call instead. Either way
            // the adapter refreshes and the message is hidden.
            if (exc == null) {
                ColorUtils.renameCacheEntry(owner.imageLoader, this.item.file, this.target);
            } else {
                com.bumptech.glide.d_2.B0(owner.activity, R.string.renameUnknownError);
            }
            owner.refresh();
            ((ViewToggler) this.viewModelRef.get()).hide();
        }
    }

    @Override
    public final void onPreExecute() {
        if (this.isAttached()) {
            ((ViewToggler) this.viewModelRef.get()).setText(android.support.v4.media.session.b_2.H(R.string.renameOperationMsg));
            ((ViewToggler) this.viewModelRef.get()).show();
        }
    }
}
