/*
 * Builds explicit intents aimed at activityClass that carry a DownloadTask under the
 * "DOWNLOAD_PARAM" extra, using the application instance as context.
 */
package app.download4;

import android.content.Intent;

import app.data.DownloadTask;

import dispatch.IntentDispatcher;

import valnonix.apps.vd.application.MyApplication;

public final class DownloadIntentFactory extends IntentDispatcher {
    /**
     * Must be assigned before createDownloadIntent, which targets this class.
     */
    public Class activityClass;

    public final Intent createDownloadIntent(String action, DownloadTask downloadTask) {
        Intent intent = new Intent(action, null, MyApplication.getInstance(), this.activityClass);
        intent.putExtra("DOWNLOAD_PARAM", downloadTask);
        return intent;
    }

    public DownloadIntentFactory(Object obj) {
        super(obj);
    }
}
