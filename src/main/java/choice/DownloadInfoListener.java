/*
 * Holds a request, referrer and activity until a file name arrives through onUrl, then passes all
 * four to CommonUtils.startDownloadService.
 */
package choice;

import android.app.Activity;

import app.data.NamePair;
import app.dialog3.UrlCallback;
import app.util3.CommonUtils;
import http.Request;

/**
 * Starts a single-file download under the name confirmed in the change-download-info dialog.
 */
public final class DownloadInfoListener implements UrlCallback {

    public final Activity activity;
    public final Request request;
    public final NamePair referrer;
    public final int kind;

    public DownloadInfoListener(Activity activity, Request request, NamePair referrer, int kind) {
        this.activity = activity;
        this.request = request;
        this.referrer = referrer;
        this.kind = kind;
    }

    @Override
    public void onUrl(String fileName) {
        // Only the file name comes from the callback; the request and referrer are the final
        // values fixed at construction.
        CommonUtils.startDownloadService(activity, fileName, request, referrer);
    }
}
