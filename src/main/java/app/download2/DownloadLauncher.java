/*
 * Builds download-start intents for HLS and DASH streams, plus other service commands, and sends
 * them through IntentDispatcher.dispatch. Each start resolves an output path in the configured
 * download directory and packs the file path, request and auxiliary name info into extras. It then
 * adds per-stream playlist data. Requests whose URL matches a site known to UnsupportedSiteChecker
 * are dropped with no notice to the caller. Static helpers fetch a copy of a stored download under
 * the database lock and choose the service class for commands about an existing download.
 */
package app.download2;

import android.content.Intent;

import dispatch.IntentDispatcher;

import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;

import app.dash.DashPlaylistInfo;
import app.data.DownloadTask;
import app.data.NamePair;
import app.data.ProgressRecord;
import locks.DbLock;
import app.download5.FileNames;
import app.download5.UnsupportedSiteChecker;
import app.download6.BaseDownloadService;
import app.media.loader.AdBlockManager;
import stream.Filter;
import stream.StreamInfo;
import http.Request;
import app.settings.AppSettings;

import storage.AdblockEngine;
import storage.DownloadRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

public final class DownloadLauncher extends IntentDispatcher {

    public DownloadLauncher() {
        super(new AdBlockManager(15));
    }

    /**
     * Sends a command intent (a new setting, a scheduled job's start) to the download service;
     * false when the system refuses to start it.
     */
    public final boolean startService(Intent intent) {
        return dispatch(intent);
    }

    /** The same as startService, under the name the mobile-data dialog uses. */
    public final boolean launch(Intent intent) {
        return dispatch(intent);
    }

    public final void startM3u8Download(Class fileDownloader, String filePath, Request request, List streams, NamePair namePair) {
        // findSite returns -1 when no site matches; any other value ends the call before an intent
        // is built.
        if (UnsupportedSiteChecker.findSite(request.url) != -1) {
            return;
        }

        String ext = MimeTypes.getExtension(filePath);
        FileCategory mediaType = MediaTypeChecker.defaultType;
        // The extension check ignores case, so a path ending in "M3U8" is kept as it is.
        if (!ext.equalsIgnoreCase("m3u8")) {
            filePath = MimeTypes.replaceExtension(MimeTypes.stripQuery(filePath), "m3u8");
        }

        String path = buildOutputPath(filePath);
        Intent intent = buildStartIntent(fileDownloader, path, request, namePair);

        // One ProgressRecord is built per stream, in list order. Some fields are stored under
        // other names: the filter's type goes into position, fps into progress, and the stream URL
        // into path.
        ProgressRecord[] playlists = new ProgressRecord[streams.size()];
        for (int i = 0; i < streams.size(); i++) {
            Filter filter = (Filter) streams.get(i);
            int position = filter.type;
            StreamInfo streamInfo = filter.info;
            String title = streamInfo.name;
            ProgressRecord progressRecord = new ProgressRecord();
            progressRecord.position = position;
            progressRecord.title = title;
            progressRecord.width = filter.width;
            progressRecord.height = filter.height;
            progressRecord.bitrate = streamInfo.bandwidth;
            progressRecord.progress = filter.fps;
            progressRecord.path = streamInfo.url;
            playlists[i] = progressRecord;
        }

        intent.putExtra("M3U8_PLAYLISTS_PARAM", playlists);
        dispatch(intent);
    }

    public final void startDashDownload(Class fileDownloader, String filePath, Request request, ArrayList namePairs, NamePair namePair) {
        if (UnsupportedSiteChecker.findSite(request.url) != -1) {
            return;
        }

        String ext = MimeTypes.getExtension(filePath);
        FileCategory mediaType = MediaTypeChecker.defaultType;
        // The extension check ignores case, so ".MPD" is kept; any other path has its extension
        // changed to mpd.
        if (!ext.equalsIgnoreCase("mpd")) {
            filePath = MimeTypes.replaceExtension(MimeTypes.stripQuery(filePath), "mpd");
        }

        String path = buildOutputPath(filePath);
        Intent intent = buildStartIntent(fileDownloader, path, request, namePair);
        // Every element must be a DashPlaylistInfo, or toArray throws ArrayStoreException.
        DashPlaylistInfo[] entries = (DashPlaylistInfo[]) namePairs.toArray(new DashPlaylistInfo[0]);
        intent.putExtra("MPEG_DASH_PLAYLIST_IDS_PARAM", entries);
        dispatch(intent);
    }

    /**
     * Sanitizes the name, uses "video" when nothing remains, and resolves the result under the
     * download directory as an absolute path.
     */
    public static String buildOutputPath(String fileName) {
        String safeName = FileNames.sanitizeFileName(fileName);
        String baseName = safeName.length() > 0 ? safeName : "video";
        File outputFile = new File(AppSettings.getDownloadDirectory(), baseName);
        return outputFile.getAbsolutePath();
    }

    public static Intent buildStartIntent(Class downloadService, String filePath, Request request, NamePair namePair) {
        // An explicit intent with action DOWNLOAD_START_REQ, addressed to the given service class
        // and built with the application instance as context.
        Intent intent = new Intent("DOWNLOAD_START_REQ", null, MyApplication.getInstance(), downloadService);
        intent.putExtra("FILEPATH_PARAM", filePath);
        intent.putExtra("REQUEST_PARAM", request);
        intent.putExtra("AUX_INFO_PARAM", namePair);
        return intent;
    }

    public static DownloadTask getDownloadById(long downloadId) {
        DownloadTask task = null;
        DownloadRepository downloadRepository = AdblockEngine.getDownloadRepository();
        // The lookup and copy happen under DbLock.lock, and the caller gets the result of copy()
        // rather than the stored object; the result is null when the id is unknown.
        synchronized (DbLock.lock) {
            DownloadTask taskRecord = (DownloadTask) downloadRepository.downloads.get(downloadId);
            if (taskRecord != null) {
                task = taskRecord.copy();
            }
            return task;
        }
    }

    public static Intent buildDownloadIntent(String action, DownloadTask download) {
        Class serviceClass;
        // Encrypted downloads go to BaseDownloadService and all others to DownloadService; the
        // intent carries only the download id.
        if (download.encrypted) {
            serviceClass = BaseDownloadService.class;
        } else {
            serviceClass = DownloadService.class;
        }
        Intent intent = new Intent(action, null, MyApplication.getInstance(), serviceClass);
        intent.putExtra("DOWNLOAD_ID_PARAM", download.downloadId);
        return intent;
    }
}
