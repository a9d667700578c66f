/*
 * Receives media scanner completion callbacks; when the Uri is non-null it reads
 * MediaStoreHelper.mediaQuery into a local and does nothing more.
 */
package app.media5;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.task.TaskCallback;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        if (uri != null) {
            TaskCallback taskCallback = MediaStoreHelper.mediaQuery;
        }
    }
}
