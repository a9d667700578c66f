/*
 * Routes a detected media item to the matching download path according to the kind of source it
 * carries: a list of quality variants, an HLS master playlist, an HLS media playlist, a DASH
 * manifest, or no source at all. handleMedia is the entry point. It either shows a selection
 * dialog built from the parsed streams, or passes the chosen streams straight to playWithList;
 * plain links go to playOrBrowse. Both of those end points branch on the mode ordinal: ordinal 0
 * may first show an editable download-info dialog depending on a stored preference, and ordinal 1
 * starts the download at once. A master playlist whose dynamic and downloadable values are not
 * both set is first handed to a background task that holds this object only weakly.
 */
package app.download;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.App;

import callback.ItemCallback;

import choice.DashDialogBuilder;
import choice.DashSelectionCallback;
import choice.DownloadInfoListener;
import choice.MediaSelectionCallback;
import choice.PlaylistDownloadListener;

import app.codec2.SupportedCodecs;

import lists.ListUtils;

import text.Strings;

import app.fetch.ExecutorPools;

import app.dash.TrackId;
import app.dash.DescriptionId;

import feedback.dialog.FeedbackDialogs;

import app.download5.FileNames;

import flags.IntFlags;

import formatting.StringFormatter;

import app.data.NamePair;

import app.links.FacebookLinks;

import manifest.ParserUtil;

import valnonix.apps.vd.R;

import androidx.media3.exoplayer.dash.manifest.DashManifest;

import http.Request;

import hls.PlaylistParser;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

import permission.PermissionRequest;

import app.dialog3.LinkSelectionListener;
import select.StreamChecks;
import app.dialog3.ItemSelectionHandler;

import app.settings.AppSettings;

import sorting.OrderComparator;

import stream.Filter;
import stream.FilterOption;
import stream.StreamInfo;

import strings.StringJoin;

import text.Analytics;

import app.media7.MediaUtils;

import app.util3.CommonUtils;

import media.ExternalLink;
import media.GenericMediaItem;
import media.TitledList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/**
 * Binds the activity that hosts every dialog to the mode whose ordinal decides between the
 * dialog-first and the direct download paths.
 */
public final class DownloadActions {

    public final Activity activity;
    /**
     * Read through IntFlags.ordinal in playOrBrowse and playWithList; only ordinals 0 and 1 start
     * anything, and any other ordinal does nothing.
     */
    public final int mode;

    public DownloadActions(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Returns false only when the item has a non-null dynamic value and isDynamic reports true, so
     * items with no dynamic value always pass; on false, callers show showUnsupportedDialog
     * instead of continuing.
     */
    public static boolean canProceed(DownloadItem downloadItem) {
        // An item of known type must not be dynamic
        if (downloadItem.dynamic != null) {
            downloadItem.isNotDynamic();
            if (downloadItem.isDynamic()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a dialog to choose the video or audio streams of the item
     *
     * @param downloadItem
     */
    public final void showMediaDialog(DownloadItem downloadItem) {
        Activity activity = this.activity;
        // Nothing at all is shown unless the check on the activity passes.
        if (!com.bumptech.glide.d_2.i0(activity))
            return;
        if (!canProceed(downloadItem)) {
            this.showUnsupportedDialog(downloadItem);
            return;
        }
        Boolean downloadable = downloadItem.downloadable;
        // A true downloadable flag leads to the encrypted-playlist info dialog instead of any
        // stream choice, and nothing is downloaded.
        if (downloadable != null && downloadable) {
            FeedbackDialogs.createInfoDialog(this.activity, R.string.playListEncryptedDialogTitle, R.string.playListEncryptedDialogSummary).show();
            return;
        }
        // The launcher wraps this object, so a chosen stream list comes back to this object's
        // playWithList.
        DownloadLauncher launcher = new DownloadLauncher(this);
        androidx.recyclerview.widget.b_2 selection = new androidx.recyclerview.widget.b_2();
        selection.c = activity;
        selection.d = downloadItem;
        // Parses the master playlist variants, resolved against the item's URL and filtered by the
        // supported codec list; the result mixes video and audio filters, which are counted
        // separately below.
        List<Filter> filters = new PlaylistParser().parseVariants(downloadItem.url.url, (MasterPlaylist) downloadItem.source, SupportedCodecs.CODECS);
        selection.e = filters;
        selection.a_5 = new ArrayList<>(2);
        int videoCount = 0;
        for (Filter filter : filters) {
            if (filter.isVideo()) {
                videoCount++;
            }
        }
        selection.b = videoCount;
        int audioCount = 0;
        for (Filter filter : filters) {
            if (filter.isAudio()) {
                audioCount++;
            }
        }
        selection.f = launcher;
        DownloadItem selectedItem = (DownloadItem) selection.d;
        List<Filter> streams = (List<Filter>) selection.e;
        int videos = selection.b;
        // Exactly one stream in total skips the dialog, e.g. one video and no audio sends just
        // that video to playWithList. Two videos with no audio, or one video with one audio, fall
        // through to the dialogs below.
        if (videos == 1 && audioCount == 0 || videos == 0 && audioCount == 1) {
            // A single stream needs no choice
            Filter video = null;
            for (Filter stream : streams) {
                if (stream.isVideo()) {
                    video = stream;
                    break;
                }
            }
            Filter audio = null;
            for (Filter stream : streams) {
                if (stream.isAudio()) {
                    audio = stream;
                    break;
                }
            }
            ArrayList selected = (ArrayList) selection.a_5;
            if (video != null) {
                selected.add(video);
            }
            if (audio != null) {
                selected.add(audio);
            }
            ((DownloadLauncher) selection.f).owner.playWithList(selectedItem, selected);
            return;
        }
        // Any video stream leads to a video dialog; when audio streams also exist, an audio-only
        // entry is added as the last position.
        if (videos > 0) {
            Drawable icon = selectedItem.icon;
            boolean hasAudio = audioCount > 0;
            ArrayList<Filter> videoStreams = new ArrayList<>(streams.size());
            for (Filter stream : streams) {
                if (stream.isVideo()) {
                    videoStreams.add(stream);
                }
            }
            MediaSelectionCallback callback = new MediaSelectionCallback(selection, 0);
            Activity dialogActivity = (Activity) selection.c;
            StringFormatter formatter = new StringFormatter(dialogActivity, 4);
            ArrayList<FilterOption> withResolution = new ArrayList<>(videoStreams.size());
            ArrayList<FilterOption> withoutResolution = new ArrayList<>(videoStreams.size());
            HashSet<Object> heights = new HashSet<>(videoStreams.size());
            // Bandwidth is shown only when two streams share a height
            boolean duplicateHeights = false;
            for (Filter stream : videoStreams) {
                if (stream.isVideo() && stream.hasResolution() && !heights.add(stream.height)) {
                    duplicateHeights = true;
                    break;
                }
            }
            // Codec names are added to labels only when more than one distinct non-empty codec
            // string appears, e.g. two streams both using the same codec add nothing.
            HashSet<Object> codecs = new HashSet<>(videoStreams.size());
            for (Filter stream : videoStreams) {
                if (stream.isVideo()) {
                    StreamInfo info = stream.info;
                    if (CommonUtils.isNotEmpty(info.codecs)) {
                        codecs.add(info.codecs);
                    }
                }
            }
            boolean showCodecs = codecs.size() > 1;
            // Evaluated once over all video streams, so either every label gets the extra part
            // from StreamChecks(24) or none does.
            boolean anyMatch = Analytics.anyMatch(videoStreams, new StreamChecks(23));
            for (Filter stream : videoStreams) {
                if (!stream.isVideo()) {
                    continue;
                }
                StringBuilder builder = new StringBuilder(128);
                // A 720p stream is labelled "720p", plus its formatted bandwidth when heights
                // repeat; a stream without a resolution is labelled by its bandwidth alone.
                if (stream.hasResolution()) {
                    Analytics.appendPart(builder, stream.height + "p");
                    if (duplicateHeights) {
                        Analytics.appendPart(builder, formatter.format(stream.info.bandwidth));
                    }
                } else {
                    Analytics.appendPart(builder, formatter.format(stream.info.bandwidth));
                }
                Analytics.appendDetails(builder, stream, showCodecs, false);
                if (anyMatch) {
                    Analytics.appendLabel(builder, stream, new StreamChecks(24));
                }
                // An empty label leaves the stream out of the dialog; streams with a resolution
                // are kept apart so that, after separate sorting, they are listed before those
                // without one.
                if (builder.length() > 0) {
                    FilterOption option = new FilterOption(builder.toString(), stream);
                    if (stream.hasResolution()) {
                        withResolution.add(option);
                        continue;
                    }
                    withoutResolution.add(option);
                }
            }
            Collections.sort(withResolution, new OrderComparator(8));
            Collections.sort(withoutResolution, new OrderComparator(8));
            ArrayList<FilterOption> options = new ArrayList<>(videoStreams.size());
            options.addAll(withResolution);
            options.addAll(withoutResolution);
            ItemSelectionHandler listener = new ItemSelectionHandler(options, hasAudio, callback, 0);
            // Entries follow the order of options, so a dialog position matches the option at the
            // same index, and the audio-only text, if present, takes the slot just after the last
            // option.
            CharSequence[] entries = new CharSequence[options.size() + (hasAudio ? 1 : 0)];
            for (int i = 0; i < options.size(); i++) {
                entries[i] = options.get(i).label;
            }
            if (hasAudio) {
                entries[options.size()] = android.support.v4.media.session.b_2.H(R.string.selectMediaListDialogAudioOnlyEntry);
            }
            MediaUtils.showSelectMediaDialog(dialogActivity, R.string.selectVideoMediaListDialogTitle, icon, entries, listener).show();
            return;
        }
        // Reached with no video streams and either zero or several audio streams; all audio
        // filters are collected and handed on for an audio choice.
        ArrayList<Filter> audioStreams = new ArrayList<>(streams.size());
        for (Filter stream : streams) {
            if (stream.isAudio()) {
                audioStreams.add(stream);
            }
        }
        selection.z(audioStreams);
    }

    /**
     * Shows the static-type message when isNotDynamic is true, otherwise the dynamic-type message
     * when isDynamic is true; if neither is true, no dialog appears.
     */
    public final void showUnsupportedDialog(DownloadItem downloadItem) {
        boolean notDynamic = downloadItem.isNotDynamic();
        Activity activity = this.activity;
        if (notDynamic)
            App.createMessageDialog(activity, R.string.downloadTypeStaticNotSupportedDialogSummary).show();
        else if (downloadItem.isDynamic())
            App.createMessageDialog(activity, R.string.downloadTypeDynamicNotSupportedDialogSummary).show();
    }

    /**
     * Source kinds are tested in order: variant list, master playlist, media playlist, DASH
     * manifest, then no source. An item that matches none of them is ignored.
     */
    public final void handleMedia(DownloadItem downloadItem) {
        Activity activity = this.activity;
        Object source = downloadItem.source;
        if (downloadItem.isVariantSource()) {
            if (canProceed(downloadItem)) {
                DownloadLauncher launcher = new DownloadLauncher(this);
                PermissionRequest request = new PermissionRequest(11, false);
                request.activity = activity;
                request.item = downloadItem;
                request.callback = launcher;
                TitledList qualities = (TitledList) source;
                // A single quality opens its URL directly, with no dialog.
                if (qualities.entries.size() == 1) {
                    launcher.openLink(downloadItem, ((GenericMediaItem) qualities.entries.get(0)).mediaRequest.url);
                } else {
                    Drawable icon = downloadItem.icon;
                    ItemCallback callback = new ItemCallback(request, 10);
                    // Highest quality first
                    TreeMap<Integer, ExternalLink> byHeight = new TreeMap<>(Collections.reverseOrder());
                    for (GenericMediaItem variant : (ArrayList<GenericMediaItem>) qualities.entries) {
                        Integer height = variant.height;
                        int heightValue = height;
                        String label = heightValue + "p";
                        // A height that equals one of the known quality heights gets a descriptive
                        // name instead of the plain height-plus-p label.
                        for (int quality : IntFlags.values(3)) {
                            if (Strings.qualityHeight(quality) == heightValue) {
                                label = descriptiveQualityLabel(heightValue);
                                break;
                            }
                        }
                        String url = variant.mediaRequest.url;
                        ExternalLink option = new ExternalLink();
                        option.description = label;
                        option.url = url;
                        byHeight.put(height, option);
                    }
                    // Entries are built in the same order as options, so the selected position
                    // identifies its link.
                    ArrayList<ExternalLink> options = new ArrayList<>(byHeight.values());
                    LinkSelectionListener listener = new LinkSelectionListener();
                    listener.items = options;
                    listener.callbacks = callback;
                    CharSequence[] entries = new CharSequence[options.size()];
                    for (int i = 0; i < options.size(); i++) {
                        entries[i] = options.get(i).description;
                    }
                    MediaUtils.showSelectMediaDialog((Activity) request.activity, R.string.selectMediaListDialogTitle, icon, entries, listener).show();
                }
            } else {
                this.showUnsupportedDialog(downloadItem);
            }
        } else if (downloadItem.isMasterSource()) {
            int taskCount = DownloadTask.DEFAULT_TYPE;
            // When both dynamic and downloadable are set, the stream dialog is shown at once;
            // otherwise the background task runs first.
            boolean canProceedWithoutDialog = downloadItem.dynamic != null && downloadItem.downloadable != null;
            if (canProceedWithoutDialog)
                this.showMediaDialog(downloadItem);
            else
                this.downloadAsync(downloadItem);
        } else if (downloadItem.isMediaSource()) {
            Request playlistUrl = downloadItem.url;
            if (!canProceed(downloadItem)) {
                this.showUnsupportedDialog(downloadItem);
            } else {
                // A playlist for which hasCategorizedItems is true gets the encrypted-playlist
                // info dialog instead of a download.
                if (CommonUtils.hasCategorizedItems((MediaPlaylist) source)) {
                    FeedbackDialogs.createInfoDialog(activity, R.string.playListEncryptedDialogTitle, R.string.playListEncryptedDialogSummary).show();
                } else {
                    String url = playlistUrl.url;
                    // A media playlist is downloaded as one stream: a single filter is built whose
                    // info carries only the playlist URL, with language "und" and -1 in the
                    // numeric fields, and it goes to playWithList without any dialog.
                    StreamInfo info = new StreamInfo("", -1, "", "", url);
                    Object[] filters = {new Filter(info, 0, false, "und", -1, -1, -1, "", "", "", "")};
                    ArrayList list = new ArrayList<>(1);
                    Object filter = filters[0];
                    this.playWithList(downloadItem, ListUtils.addAndWrap(filter, list, filter, list));
                }
            }
        } else if (downloadItem.isDashSource()) {
            Request playlistUrl = downloadItem.url;
            if (!canProceed(downloadItem)) {
                this.showUnsupportedDialog(downloadItem);
            } else if (!playlistUrl.url.contains(FacebookLinks.debugQueryPrefix) || ParserUtil.parseTrackIds((DashManifest) source, SupportedCodecs.CODECS).size() > 1) {
                DashManifest dashSource = (DashManifest) source;
                if (com.bumptech.glide.d_2.g0(dashSource)) {
                    FeedbackDialogs.createInfoDialog(activity, R.string.playListEncryptedDialogTitle, R.string.playListEncryptedDialogSummary).show();
                } else {
                    showDashDialog(downloadItem, dashSource);
                }
            } else { // A single stream is handled as a plain link
                // The rebuilt item keeps the name and headers but has no source, so playOrBrowse
                // treats it as a direct link.
                DownloadItemBuilder builder = new DownloadItemBuilder();
                builder.name = downloadItem.name;
                String displayName = downloadItem.displayName();
                builder.url = new Request(displayName, playlistUrl);
                builder.headers = downloadItem.headers;
                this.playOrBrowse(builder.build());
            }
        } else if (downloadItem.source == null) {
            this.playOrBrowse(downloadItem);
        }
    }

    /**
     * Looks up the quality whose height matches and returns its descriptive string. A height that
     * matches none of the qualities from IntFlags.values(3) throws IllegalArgumentException, so
     * callers first confirm that the height is known.
     */
    private static String descriptiveQualityLabel(int height) {
        for (int quality : IntFlags.values(3)) {
            if (Strings.qualityHeight(quality) == height) {
                int labelId;
                if (quality == 1) {
                    labelId = R.string.descriptiveQualityFullHD;
                } else if (quality == 2) {
                    labelId = R.string.descriptiveQualityHD;
                } else if (quality == 3) {
                    labelId = R.string.descriptiveQualitySD;
                } else {
                    throw new NullPointerException();
                }
                return android.support.v4.media.session.b_2.H(labelId);
            }
        }
        throw new IllegalArgumentException(Strings.prefixed(height, "Unknown height value: "));
    }

    /**
     * Follows the same flow as showMediaDialog, but over DASH track ids: one track in total opens
     * through openPlaylist, otherwise a video dialog or an audio choice follows. Labels here never
     * include codecs.
     */
    private void showDashDialog(DownloadItem downloadItem, DashManifest dashSource) {
        DownloadLauncher launcher = new DownloadLauncher(this);
        DashDialogBuilder dialogBuilder = new DashDialogBuilder();
        dialogBuilder.activity = this.activity;
        dialogBuilder.item = downloadItem;
        ArrayList<TrackId> filters = ParserUtil.parseTrackIds(dashSource, SupportedCodecs.CODECS);
        dialogBuilder.streams = filters;
        dialogBuilder.selected = new ArrayList<>(2);
        int videoCount = 0;
        for (TrackId filter : filters) {
            if (filter.isVideo()) {
                videoCount++;
            }
        }
        dialogBuilder.videoCount = videoCount;
        int audioCount = 0;
        for (TrackId filter : filters) {
            if (filter.isAudio()) {
                audioCount++;
            }
        }
        dialogBuilder.audioCount = audioCount;
        dialogBuilder.launcher = launcher;
        DownloadItem selectedItem = (DownloadItem) dialogBuilder.item;
        List<TrackId> streams = (ArrayList<TrackId>) dialogBuilder.streams;
        int videos = dialogBuilder.videoCount;
        if (videos == 1 && audioCount == 0 || videos == 0 && audioCount == 1) {
            // A single stream needs no choice
            TrackId video = null;
            for (TrackId stream : streams) {
                if (stream.isVideo()) {
                    video = stream;
                    break;
                }
            }
            TrackId audio = null;
            for (TrackId stream : streams) {
                if (stream.isAudio()) {
                    audio = stream;
                    break;
                }
            }
            ArrayList selected = (ArrayList) dialogBuilder.selected;
            if (video != null) {
                selected.add(video);
            }
            if (audio != null) {
                selected.add(audio);
            }
            ((DownloadLauncher) dialogBuilder.launcher).openPlaylist(selectedItem, selected);
            return;
        }
        if (videos > 0) {
            Drawable icon = selectedItem.icon;
            boolean hasAudio = audioCount > 0;
            ArrayList<TrackId> videoStreams = new ArrayList<>(streams.size());
            for (TrackId stream : streams) {
                if (stream.isVideo()) {
                    videoStreams.add(stream);
                }
            }
            DashSelectionCallback callback = new DashSelectionCallback(dialogBuilder, 1);
            Activity dialogActivity = (Activity) dialogBuilder.activity;
            StringFormatter formatter = new StringFormatter(dialogActivity, 4);
            ArrayList<DescriptionId> withResolution = new ArrayList<>(videoStreams.size());
            ArrayList<DescriptionId> withoutResolution = new ArrayList<>(videoStreams.size());
            HashSet<Object> heights = new HashSet<>(videoStreams.size());
            // Bandwidth is shown only when two streams share a height
            boolean duplicateHeights = false;
            for (TrackId stream : videoStreams) {
                if (stream.isVideo() && stream.hasResolution() && !heights.add(stream.height)) {
                    duplicateHeights = true;
                    break;
                }
            }
            for (TrackId stream : videoStreams) {
                if (!stream.isVideo()) {
                    continue;
                }
                StringBuilder builder = new StringBuilder(128);
                boolean hasResolution = stream.hasResolution();
                int bandwidth = stream.bandwidth;
                if (hasResolution) {
                    String resolution = StringJoin.append(new StringBuilder(), stream.height, "p");
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(resolution);
                    // A bandwidth of -1 adds nothing, so a track with no resolution and a
                    // bandwidth of -1 ends up with an empty label and is left out of the dialog.
                    if (stream.bandwidth != -1 && duplicateHeights) {
                        String rate = formatter.format(bandwidth);
                        if (builder.length() > 0) {
                            builder.append(" ");
                        }
                        builder.append(rate);
                    }
                } else if (bandwidth != -1) {
                    String rate = formatter.format(bandwidth);
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(rate);
                }
                if (builder.length() > 0) {
                    DescriptionId option = new DescriptionId(builder.toString(), stream);
                    if (stream.hasResolution()) {
                        withResolution.add(option);
                    } else {
                        withoutResolution.add(option);
                    }
                }
            }
            Collections.sort(withResolution, new OrderComparator(3));
            Collections.sort(withoutResolution, new OrderComparator(3));
            ArrayList<DescriptionId> options = new ArrayList<>(videoStreams.size());
            options.addAll(withResolution);
            options.addAll(withoutResolution);
            ItemSelectionHandler listener = new ItemSelectionHandler(options, hasAudio, callback, 1);
            CharSequence[] entries = new CharSequence[options.size() + (hasAudio ? 1 : 0)];
            for (int i = 0; i < options.size(); i++) {
                entries[i] = options.get(i).description;
            }
            if (hasAudio) {
                entries[options.size()] = android.support.v4.media.session.b_2.H(R.string.selectMediaListDialogAudioOnlyEntry);
            }
            MediaUtils.showSelectMediaDialog(dialogActivity, R.string.selectVideoMediaListDialogTitle, icon, entries, listener).show();
            return;
        }
        // No video tracks and either zero or several audio tracks: the builder handles the audio
        // choice.
        dialogBuilder.chooseAudio();
    }

    /**
     * Runs a download task for the item in the background
     *
     * @param downloadItem
     */
    private void downloadAsync(DownloadItem downloadItem) {
        // The task reaches this object only through a WeakReference, so the task's reference does
        // not keep it or its activity reachable; it runs on the shared default executor.
        DownloadTask task = new DownloadTask(0);
        task.extra = new WeakReference<>(this);
        task.payload = downloadItem;
        task.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
    }

    public final void playOrBrowse(DownloadItem downloadItem) {
        if (!canProceed(downloadItem)) {
            showUnsupportedDialog(downloadItem);
            return;
        }
        // Ordinal 0 lets the user edit the name first when the stored browserShowDownloadDialog
        // preference is true, falling back to the AppSettings field when the preference is unset.
        // Ordinal 1 starts the download service at once with the item's name as it is.
        switch (IntFlags.ordinal(mode)) {
            case 0: {
                String fileName = downloadItem.name;
                String sourceUrl = downloadItem.displayName();
                Drawable drawable = downloadItem.icon;
                Activity activity = this.activity;
                Request request = downloadItem.url;
                NamePair referrer = downloadItem.headers;
                // A null or empty name is replaced by one derived from the source display name.
                if (CommonUtils.isNullOrEmpty(fileName))
                    fileName = FileNames.fileNameFromSource(sourceUrl);
                boolean showDownloadDialogBefore = AppSettings.browserShowDownloadDialog;
                showDownloadDialogBefore = AppSettings.preferences.getBooleanPref("browserShowDownloadDialog", showDownloadDialogBefore);
                if (showDownloadDialogBefore) {
                    MediaUtils.showChangeDownloadInfoDialog(
                            activity,
                            drawable,
                            fileName,
                            sourceUrl,
                            new DownloadInfoListener(activity, request, referrer, 0)
                    ).show();
                } else {
                    CommonUtils.startDownloadService(activity, fileName, request, referrer);
                }
                break;
            }
            case 1: {
                String fileName = downloadItem.name;
                CommonUtils.startDownloadService(this.activity, fileName, downloadItem.url, downloadItem.headers);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses the same mode split as playOrBrowse, but starts a playlist download of the given
     * filters and also passes along the item's dynamic flag.
     */
    public final void playWithList(DownloadItem item, List filters) {
        switch (IntFlags.ordinal(mode)) {
            case 0: {
                String nameSugg = item.name;
                String refUrl = item.displayName();
                boolean isDyn = item.isDynamic();
                Drawable dr = item.icon;
                if (CommonUtils.isNullOrEmpty(nameSugg))
                    nameSugg = FileNames.fileNameFromSource(refUrl);
                boolean prefVal = AppSettings.browserShowDownloadDialog;
                prefVal = AppSettings.preferences.getBooleanPref("browserShowDownloadDialog", prefVal);
                Activity act = activity;
                Request url = item.url;
                NamePair references = item.headers;
                if (prefVal) {
                    MediaUtils.showChangeDownloadInfoDialog(
                            act,
                            dr,
                            nameSugg,
                            refUrl,
                            new PlaylistDownloadListener(act, url, filters, isDyn, references, 1)
                    ).show();
                } else {
                    CommonUtils.startPlaylistDownload(act, nameSugg, url, filters, isDyn, references);
                }
                break;
            }
            case 1: {
                String nameSugg = item.name;
                boolean isDyn = item.isDynamic();
                Request url = item.url;
                NamePair references = item.headers;
                CommonUtils.startPlaylistDownload(activity, nameSugg, url, filters, isDyn, references);
                break;
            }
            default:
                break;
        }
    }
}
