/*
 * Deletes a download's folder on its own thread, then tells the app by local broadcast that the
 * files of that download id are gone. The constructor only stores the values, and start() runs the
 * work.
 */
package app.download6;

import android.content.Intent;
import android.os.Handler;

import app.core.BackgroundRunner;
import app.multi.DownloadFileDeleter;
import app.App;

import valnonix.apps.vd.downloadmanager.service.DownloadService;

public final class RemoveDownloadFilesTask extends Thread {
    public final DownloadDispatcher controller;
    public final long downloadId;
    public final String folderPath;

    public RemoveDownloadFilesTask(DownloadDispatcher downloadDispatcher, long downloadId, String folderPath) {
        super("RemoveDownloadFilesTask");
        this.controller = downloadDispatcher;
        this.downloadId = downloadId;
        this.folderPath = folderPath;
    }

    @Override
    public final void run() {
        final long id = this.downloadId;
        String path = this.folderPath;
        final DownloadDispatcher downloadDispatcher = this.controller;
        downloadDispatcher.getClass();
        int serviceStatus = DownloadService.DEFAULT_ID;
        Handler handler = BackgroundRunner.mainHandler;
        // The broadcast is sent only after delete() returns, so receivers of
        // DOWNLOAD_FILES_REMOVED hear of it once the deletion attempt has ended.
        new DownloadFileDeleter(path).delete();
        downloadDispatcher.responder.getClass();
        final Intent intent = new Intent("DOWNLOAD_FILES_REMOVED");
        // The id lets receivers tell which download's files were removed.
        intent.putExtra("DOWNLOAD_ID_PARAM", id);
        App.sendLocalBroadcast(intent);
    }
}
