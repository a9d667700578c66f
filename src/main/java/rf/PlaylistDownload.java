package rf;

import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.TrackData;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.App;
import app.analyze.AnalyzeResult;
import app.dash.AdaptationPair;
import app.dash.DashPlaylistInfo;
import app.dash.MpdWriter;
import app.dash.SegmentInfo;
import app.dash.TrackId;
import app.dash.TrackInfo;
import app.dash.XmlWriter;
import app.data.ChannelRef;
import app.data.HistoryEntry;
import app.data.SegmentKey;
import app.download3.FileChunkTask;
import app.download3.MultiFileDownloadTask;
import app.download5.PlaylistFiles;
import app.media5.PlaybackInfo;
import app.media7.MediaUtils;
import app.mime.MimeTypes;
import app.model2.LongPair;
import app.util3.CommonUtils;
import http.Request;
import manifest.ParserUtil;
import pairs.SourceGroup;
import pj.ActiveDownload;
import pj.DefaultActiveDownload;
import pj.c_2;
import pool.BoundedPool;
import storage.AdblockEngine;

/**
 * The transfer of an HLS or MPEG-DASH download, one that has stored m3u8 playlists or DASH
 * representations. The download's path is a folder. Its segments are planned once and kept in
 * the download_files table: for HLS each stored media playlist is loaded, for DASH the manifest
 * step of {@link c_2} runs and each chosen representation gives its segments. The segments are
 * fetched on an executor by a MultiFileDownloadTask; a resumed download fetches only what is
 * still missing. Then they are joined: the playlist that the player and the file browser open
 * is written into the folder (playlist_m3u8 or playlist_mpd). Video segments go under
 * video_segments, audio segments under audio_segments, named by PlaylistFiles.buildSegmentName,
 * so the names keep each segment's duration. Last, mux_config tells the files view how the
 * folder may be merged or converted to audio.
 */
public final class PlaylistDownload {

    private final ActiveDownload download;
    private final long downloadId;

    public PlaylistDownload(ActiveDownload download, long downloadId) {
        this.download = download;
        this.downloadId = downloadId;
    }

    /** Whether the download has stored HLS playlists or DASH representations. */
    public static boolean isPlaylist(long downloadId) {
        return !AdblockEngine.getM3u8Repository().getByOwner(downloadId).isEmpty()
                || !AdblockEngine.getDashRepository().getByOwner(downloadId).isEmpty();
    }

    private boolean isDash() {
        return !AdblockEngine.getDashRepository().getByOwner(downloadId).isEmpty();
    }

    /** Runs the transfer; the error that ended it, or null when it completed or was stopped. */
    public SourceGroup run() {
        try {
            ArrayList segments = AdblockEngine.getFileRepository().getByOwner(downloadId);
            if (segments.isEmpty()) {
                SourceGroup error = isDash() ? planDash(segments) : planHls(segments);
                if (error != null || download.isCancelled()) {
                    return error;
                }
            }
            SourceGroup error = fetch(segments);
            if (error != null || download.isCancelled()) {
                return error;
            }
            // Error code 4 on a running download shows the "merging files" text.
            AdblockEngine.getDownloadRepository().updateStatus(1, 4, "", downloadId);
            List<PlaybackInfo> video = segmentsOf("video");
            List<PlaybackInfo> audio = segmentsOf("audio");
            SourceGroup written = isDash() ? writeMpd(video, audio) : writeM3u8(video, audio);
            return written != null ? written : writeMuxConfig(!video.isEmpty(), !audio.isEmpty());
        } catch (InterruptedException e) {
            return null;
        } catch (Exception e) {
            app.analytics.AnalyticsReporter.logError(e);
            return new SourceGroup(isDash() ? 2010 : 2007, String.valueOf(e.getMessage()));
        }
    }

    /** The segments of every stored media playlist (type 1 audio, else video). */
    private SourceGroup planHls(ArrayList segments) {
        int fileId = 0;
        for (Object item : AdblockEngine.getM3u8Repository().getByOwner(downloadId)) {
            HistoryEntry row = (HistoryEntry) item;
            // The row keeps the playlist address in title (see M3u8PlaylistRepository).
            String playlistUrl = row.title;
            AnalyzeResult result = MediaUtils.loadPlaylist(null, new Request(playlistUrl, download.source));
            if (result.error != null) {
                return loadError(result.error.code, result.error.httpResponseCode, 2007);
            }
            MediaPlaylist playlist = result.playlist.secondary;
            if (playlist == null || CommonUtils.hasCategorizedItems(playlist)) {
                // A master playlist where a media playlist belongs, or encrypted segments.
                return new SourceGroup(2007, playlistUrl);
            }
            String kind = row.type == 1 ? "audio" : "video";
            List<String> urls = App.collectUrls(playlistUrl, playlist, Integer.MAX_VALUE, new BoundedPool(11));
            List<TrackData> tracks = playlist.getTracks();
            for (int i = 0; i < urls.size(); i++) {
                TrackData track = tracks.get(i);
                long durationUs = track.hasTrackInfo() ? (long) (track.getTrackInfo().duration * 1_000_000L) : 0L;
                segments.add(segment(fileId++, kind, i, false, durationUs, urls.get(i), "ts"));
            }
        }
        return null;
    }

    /** The segments of every chosen representation, from the manifest the download loads first. */
    private SourceGroup planDash(ArrayList segments) throws InterruptedException {
        c_2 dash = (c_2) download;
        if (!dash.loadManifest()) {
            return dash.isCancelled() ? null : new SourceGroup(dash.getErrorCode(), dash.lastError);
        }
        int fileId = 0;
        for (Object item : dash.representations) {
            TrackId track = trackOf(((ChannelRef) item).item);
            TrackInfo info = ParserUtil.resolveSegments(dash.manifest, track);
            if (info.representations.isEmpty()) {
                return new SourceGroup(2010, track.toString());
            }
            String kind = track.isAudio() ? "audio" : "video";
            for (int i = 0; i < info.representations.size(); i++) {
                SegmentInfo part = info.representations.get(i);
                segments.add(segment(fileId++, kind, i, part.initSegment, part.durationUs, part.url, "mp4"));
            }
        }
        return null;
    }

    private static TrackId trackOf(DashPlaylistInfo info) {
        return new TrackId(info.trackIndex, info.representationId, info.mimeType, info.codecs, info.bandwidth,
                info.width, info.height, info.frameRate, info.sampleRate, null, null, -1, -1, false, true);
    }

    private SegmentKey segment(int fileId, String kind, int index, boolean init, long durationUs, String url, String defaultExtension) {
        String extension = MimeTypes.getExtension(MimeTypes.stripQuery(url));
        if (extension.isEmpty() || extension.length() > 4) {
            extension = defaultExtension;
        }
        String name = PlaylistFiles.buildSegmentName(index, kind + "_seg_", 0L, init, -1, durationUs, extension);
        String path = new File(new File(download.url, kind + "_segments"), name).getAbsolutePath();
        // Segments may be resumed with a range request (resumeAllowed).
        return new SegmentKey(downloadId, fileId, new Request(url, download.source), path, 0L, -1L, true, false);
    }

    /** Fetches the segments not finished yet on the download's connections. */
    private SourceGroup fetch(ArrayList segments) throws InterruptedException {
        int connections = Math.max(1, download.priority != null ? download.priority.defaultPriority : 1);
        ExecutorService executor = Executors.newFixedThreadPool(connections);
        MultiFileDownloadTask task = new MultiFileDownloadTask("MultiFileDownloadTask", downloadId, download.source,
                download.url, -1L, DefaultActiveDownload.DEFAULT_CAPACITY, download);
        task.executor = executor;
        task.taskInfos = segments;
        task.tasks = new ArrayList();
        synchronized (download) {
            download.segments = new ArrayList(Collections.singletonList(task));
        }
        try {
            task.start();
            task.join();
        } finally {
            executor.shutdownNow();
        }
        if (download.isCancelled()) {
            return null;
        }
        for (Object item : task.tasks) {
            if (((FileChunkTask) item).hasError()) {
                task.subTask = (FileChunkTask) item;
                break;
            }
        }
        if (task.hasError()) {
            return task.getResult();
        }
        for (Object item : segments) {
            if (!((SegmentKey) item).active) {
                return new SourceGroup(1004, ((SegmentKey) item).url);
            }
        }
        synchronized (download) {
            download.totalSize = download.downloadedSize;
        }
        return null;
    }

    private static SourceGroup loadError(int code, int httpCode, int malformed) {
        if (code == 3) {
            return DownloadWorker.httpError(httpCode);
        }
        return code == 2 ? new SourceGroup(2004, "") : new SourceGroup(malformed, "");
    }

    private List<PlaybackInfo> segmentsOf(String kind) {
        File folder = new File(new File(download.url), kind + "_segments");
        return PlaylistFiles.collectSegments(kind + "_seg_", folder.listFiles());
    }

    /**
     * Writes the HLS playlists: one media playlist is written as playlist_m3u8 itself; a video and
     * an audio playlist are written as video_playlist_m3u8 and audio_playlist_m3u8, joined by a
     * master playlist_m3u8.
     */
    private SourceGroup writeM3u8(List<PlaybackInfo> video, List<PlaybackInfo> audio) {
        File folder = new File(download.url);
        try {
            if (video.isEmpty() || audio.isEmpty()) {
                writeMediaPlaylist(new File(folder, PlaylistFiles.m3u8PlaylistName), video.isEmpty() ? audio : video);
                return null;
            }
            writeMediaPlaylist(new File(folder, PlaylistFiles.videoM3u8PlaylistName), video);
            writeMediaPlaylist(new File(folder, PlaylistFiles.audioM3u8PlaylistName), audio);
            int bandwidth = 0;
            for (Object item : AdblockEngine.getM3u8Repository().getByOwner(downloadId)) {
                // The row keeps the bandwidth in width (see M3u8PlaylistRepository).
                bandwidth += Math.max(0, ((HistoryEntry) item).width);
            }
            try (Writer out = new BufferedWriter(new FileWriter(new File(folder, PlaylistFiles.m3u8PlaylistName)))) {
                out.write("#EXTM3U\n");
                out.write("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",NAME=\"audio\",DEFAULT=YES,AUTOSELECT=YES,URI=\""
                        + PlaylistFiles.audioM3u8PlaylistName + "\"\n");
                out.write("#EXT-X-STREAM-INF:BANDWIDTH=" + Math.max(1, bandwidth) + ",AUDIO=\"audio\"\n");
                out.write(PlaylistFiles.videoM3u8PlaylistName + "\n");
            }
            return null;
        } catch (IOException e) {
            return new SourceGroup(2009, String.valueOf(e.getMessage()));
        }
    }

    private void writeMediaPlaylist(File file, List<PlaybackInfo> segments) throws IOException {
        long longest = 1L;
        for (PlaybackInfo segment : segments) {
            longest = Math.max(longest, (segment.durationUs + 999_999L) / 1_000_000L);
        }
        File folder = file.getParentFile();
        try (Writer out = new BufferedWriter(new FileWriter(file))) {
            out.write("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
            out.write("#EXT-X-TARGETDURATION:" + longest + "\n");
            for (PlaybackInfo segment : segments) {
                String path = MimeTypes.getRelativePath(segment.toFile(), folder);
                if (segment.initialized) {
                    out.write("#EXT-X-MAP:URI=\"" + path + "\"\n");
                    continue;
                }
                out.write("#EXTINF:" + Math.max(0L, segment.durationUs) / 1_000_000.0 + ",\n" + path + "\n");
            }
            out.write("#EXT-X-ENDLIST\n");
        }
    }

    /** Writes playlist_mpd, the static manifest of the downloaded segments, with MpdWriter. */
    private SourceGroup writeMpd(List<PlaybackInfo> video, List<PlaybackInfo> audio) {
        MpdWriter mpd = new MpdWriter();
        for (Object item : AdblockEngine.getDashRepository().getByOwner(downloadId)) {
            TrackId track = trackOf(((ChannelRef) item).item);
            if (track.isAudio()) {
                mpd.audioMimeType = track.mimeType;
                mpd.audioCodecs = track.codecs;
                mpd.audioBandwidth = track.bandwidth;
                mpd.audioSamplingRate = track.sampleRate;
            } else {
                mpd.videoMimeType = track.mimeType;
                mpd.videoCodecs = track.codecs;
                mpd.videoBandwidth = track.bandwidth;
                mpd.width = track.width;
                mpd.height = track.height;
                mpd.frameRate = track.frameRate;
            }
        }
        ArrayList groups = MpdWriter.pairGroups(video.isEmpty() ? null : new ArrayList(video),
                audio.isEmpty() ? null : new ArrayList(audio));
        File file = new File(download.url, PlaylistFiles.mpdPlaylistName);
        XmlWriter out = new XmlWriter();
        out.indent = file.getAbsolutePath();
        try {
            out.writer = new BufferedWriter(new FileWriter(file));
            try {
                out.writeLine("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                out.writeLine(mpd.buildMpd(groups));
                for (Object item : groups) {
                    AdaptationPair group = (AdaptationPair) item;
                    List timed = group.videoSegments != null && !group.videoSegments.isEmpty() ? group.videoSegments : group.audioSegments;
                    out.writeLine("<Period duration=\"" + MpdWriter.formatDuration(MpdWriter.sumDuration(timed)) + "\">");
                    mpd.writeGroup(out, group);
                    out.writeLine("</Period>");
                }
                out.writeLine("</MPD>");
            } finally {
                out.close();
            }
            return null;
        } catch (Exception e) {
            return new SourceGroup(2012, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes mux_config as ConvertTask.readMuxConfig reads it: the version 1, then the stream's
     * LongPair. Its second value has 1 when one kind of segment was stored, so they may be joined
     * as they are (MultiTypeHelper.canUseDirectCopy then checks their formats), and 4 when audio
     * was stored on its own, so the muxer takes it alone or joins it with the video.
     */
    private SourceGroup writeMuxConfig(boolean video, boolean audio) {
        long flags = (video && audio ? 0L : 1L) | (audio ? 4L : 0L);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(download.url, "mux_config")))) {
            out.writeLong(1L);
            new LongPair(5L, flags).write(out);
            return null;
        } catch (IOException e) {
            return new SourceGroup(isDash() ? 2011 : 2008, String.valueOf(e.getMessage()));
        }
    }
}
