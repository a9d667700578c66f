package app.migration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import activity.result.ResultCallback;
import app.download.DownloadTask;
import app.fetch.ExecutorPools;
import app.multi.TypedHolder;

/**
 * Receives the folder the user picked in the system folder picker (request 10101) for a
 * directory import: keeps read and write access to it and starts copying its files into the
 * request's directory (DownloadTask type 1, which reports to the request's listener). A cancelled
 * pick does nothing.
 */
public final class DirectoryPickCallback implements ResultCallback {

    public final DialogViews request;

    public DirectoryPickCallback(DialogViews request) {
        this.request = request;
    }

    @Override
    public void onResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            return;
        }
        Uri treeUri = intent.getData();
        request.activity.getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri rootDocument = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri));
        TypedHolder root = new TypedHolder(23, request.activity, rootDocument);
        new DownloadTask(request, root).executeOnExecutor(ExecutorPools.defaultExecutor);
    }
}
