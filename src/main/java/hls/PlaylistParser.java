/*
 * Builds stream entries from an HLS master playlist and segment lists from a media playlist.
 * parseVariants first turns each variant into entries through addVariantTracks, which uses
 * classifyVariant to decide audio (1) or video (2) and buildTrack to pair the variant with
 * matching renditions. It then adds, through addMediaGroupTrack, the renditions that have their
 * own address. addUnique drops any entry whose info equals one already listed, so the first entry
 * listed wins. Type codes are 1 audio, 2 video, 3 subtitles and 4 closed captions, and every
 * address goes through the shared resolver.
 */
package hls;

import androidx.media3.common.MimeTypes;

import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.ParsingMode;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaData;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.MediaType;
import com.iheartradio.m3u8.data.Playlist;
import com.iheartradio.m3u8.data.PlaylistData;
import com.iheartradio.m3u8.data.StreamInfo;
import com.iheartradio.m3u8.data.TrackData;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsReporter;
import pool.BoundedPool;
import stream.Filter;
import streams.Segment;

/**
 * Lists the streams of an HLS master playlist and the segments of a media playlist, with every
 * address resolved against the playlist's own (the same rules as AdBridge's variant parser).
 */
public final class PlaylistParser {
    /**
     * Turns a playlist URI into an address relative to the playlist's own through resolve(base,
     * uri); one instance serves both parse methods.
     */
    private final BoundedPool resolver = new BoundedPool(11);

    /**
     * Variant entries first (each paired with the renditions of its group, or alone), then the
     * renditions that have their own address and were not listed yet. With codec prefixes, the
     * entries whose codecs all start with one of them come first, followed by the subtitle and
     * caption entries; when none matches the list is returned whole.
     */
    public List<Filter> parseVariants(String source, MasterPlaylist playlist, List codecPrefixes) {
        URL base;
        try {
            // A source that is not a valid URL is logged and gives an empty list, because no
            // relative address could be resolved without it.
            base = new URL(source);
        } catch (MalformedURLException e) {
            AnalyticsReporter.logError(e);
            return Collections.emptyList();
        }
        ArrayList<Filter> entries = new ArrayList<>(16);
        // Variants are listed before renditions, so a rendition already paired with a variant is
        // found by its address later and is not listed twice.
        for (PlaylistData variant : playlist.getPlaylists()) {
            addVariantTracks(base, variant, playlist, entries);
        }
        for (MediaData media : playlist.getMediaData()) {
            addMediaGroupTrack(base, media, playlist, entries);
        }
        // A null prefix list keeps every entry in its listed order.
        return codecPrefixes != null ? filterByCodecPrefixes(entries, codecPrefixes) : entries;
    }

    /**
     * Parses the media playlist text and returns at most count of its segments, in order, with
     * their absolute addresses; a segment repeating the previous one's address replaces it.
     */
    public List<Segment> parseSegments(String source, String body, int count) {
        try {
            URL base = new URL(source);
            // Lenient parsing keeps unknown tags from failing the parse; any exception, including
            // a malformed source, is logged and gives an empty list.
            Playlist playlist = new com.iheartradio.m3u8.PlaylistParser(
                    new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)),
                    Format.EXT_M3U, Encoding.UTF_8, ParsingMode.LENIENT).parse();
            // A body that parses as a master playlist has no segments, so the result is empty.
            if (!playlist.hasMediaPlaylist()) {
                return Collections.emptyList();
            }
            MediaPlaylist media = playlist.getMediaPlaylist();
            List<TrackData> tracks = media.getTracks();
            // A count of zero gives an empty list; a negative count makes the ArrayList
            // constructor throw, and the catch turns that into an empty list.
            int limit = Math.min(count, tracks.size());
            ArrayList<Segment> segments = new ArrayList<>(limit);
            for (int i = 0; i < limit; i++) {
                String url = resolver.resolve(base, tracks.get(i).getUri());
                // Repeats collapse but still count toward the limit: with tracks a, a, b and count
                // 3, the result is [a, b].
                if (!segments.isEmpty() && segments.get(segments.size() - 1).url.equals(url)) {
                    segments.remove(segments.size() - 1);
                }
                segments.add(new Segment(url, false, false));
            }
            return segments;
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            return Collections.emptyList();
        }
    }

    /** 1 audio, 2 video, 3 subtitles, 4 closed captions. */
    private static int typeOf(MediaData media) {
        MediaType type = media.getType();
        if (type == MediaType.AUDIO) {
            return 1;
        }
        if (type == MediaType.VIDEO) {
            return 2;
        }
        // Every type other than audio, video and subtitles, closed captions included, maps to 4.
        return type == MediaType.SUBTITLES ? 3 : 4;
    }

    private static boolean isAudioCodec(String codec) {
        String mime = MimeTypes.getMediaMimeType(codec.trim());
        // An unrecognised codec counts as audio here and as video in isVideoCodec, so alone it
        // makes buildTrack's carriesBoth true.
        return mime == null || MimeTypes.isAudio(mime);
    }

    private static boolean isVideoCodec(String codec) {
        String mime = MimeTypes.getMediaMimeType(codec.trim());
        return mime == null || MimeTypes.isVideo(mime);
    }

    /**
     * A variant with a resolution or frame rate is video; one whose recognised codecs are all
     * audio is audio; otherwise an audio group alone makes it video and a video group alone audio.
     */
    private static int classifyVariant(PlaylistData variant) {
        StreamInfo attributes = variant.getStreamInfo();
        // A resolution or frame rate skips every other test and gives video (2).
        if (!attributes.hasResolution() && !attributes.hasFrameRate()) {
            List<String> codecs = attributes.hasCodecs() ? attributes.getCodecs() : null;
            if (codecs != null && !codecs.isEmpty()) {
                boolean allAudio = true;
                for (String codec : codecs) {
                    // Unrecognised codecs do not break allAudio, so a list of only unrecognised
                    // codecs is also classed as audio.
                    String mime = MimeTypes.getMediaMimeType(codec);
                    if (mime != null && !MimeTypes.isAudio(mime)) {
                        allAudio = false;
                        break;
                    }
                }
                if (allAudio) {
                    return 1;
                }
            }
            boolean hasVideoGroup = attributes.hasVideo();
            boolean hasAudioGroup = attributes.getAudio() != null;
            // An audio group alone gives 2 and a video group alone gives 1; both or neither fall
            // through to 2.
            if (hasAudioGroup && !hasVideoGroup) {
                return 2;
            }
            if (hasVideoGroup && !hasAudioGroup) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Each value is trimmed: [" avc1.4d401f", "mp4a.40.2 "] becomes "avc1.4d401f,mp4a.40.2".
     */
    private static String joinCsv(List<String> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder(128);
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value.trim());
        }
        return builder.toString();
    }

    /**
     * The order is audio, video, subtitles, closed captions, with "" for any group the variant
     * lacks; Filter's last four arguments take them in this order.
     */
    private static String[] groupIds(StreamInfo attributes) {
        String audio = attributes.getAudio();
        return new String[]{
                audio != null ? audio : "",
                attributes.hasVideo() ? attributes.getVideo() : "",
                attributes.hasSubtitles() ? attributes.getSubtitles() : "",
                attributes.hasClosedCaptions() ? attributes.getClosedCaptions() : ""
        };
    }

    /**
     * This is a linear scan comparing info, so the first of two equal entries stays.
     */
    private static void addUnique(List<Filter> entries, Filter track) {
        for (Filter existing : entries) {
            if (existing.info.equals(track.info)) {
                return;
            }
        }
        entries.add(track);
    }

    /** The variant paired with one rendition of its group: video or the rendition's own address. */
    private Filter buildTrack(URL base, PlaylistData variant, MediaData media) {
        StreamInfo attributes = variant.getStreamInfo();
        int type = typeOf(media);
        boolean video = media.getType() == MediaType.VIDEO;
        // Only video renditions take the variant's size and frame rate, and a rate is rounded up,
        // for example 29.97 to 30; all others get -1.
        boolean hasResolution = video && attributes.hasResolution();
        int width = hasResolution ? attributes.getResolution().width : -1;
        int height = hasResolution ? attributes.getResolution().height : -1;
        int fps = video && attributes.hasFrameRate() ? (int) Math.ceil(attributes.getFrameRate()) : -1;
        String codecs = "";
        if (attributes.hasCodecs()) {
            // A rendition without its own address is carried inside the variant, so it gets all of
            // the variant's codecs. One with an address keeps only the codecs of its own kind, and
            // subtitle or caption renditions get "".
            if (!media.hasUri()) {
                codecs = joinCsv(attributes.getCodecs());
            } else if (type == 1 || type == 2) {
                ArrayList<String> kept = new ArrayList<>(4);
                for (String codec : attributes.getCodecs()) {
                    if (type == 1 ? isAudioCodec(codec) : isVideoCodec(codec)) {
                        kept.add(codec.trim());
                    }
                }
                codecs = joinCsv(kept);
            }
        }
        String url = resolver.resolve(base, media.hasUri() ? media.getUri() : variant.getUri());
        stream.StreamInfo info = new stream.StreamInfo(media.getName(), attributes.getBandwidth(), media.getGroupId(), codecs, url);
        // This is true when the variant's codecs include at least one audio and one video codec,
        // judged by isAudioCodec and isVideoCodec.
        boolean carriesBoth = false;
        if (attributes.hasCodecs()) {
            boolean anyAudio = false;
            boolean anyVideo = false;
            for (String codec : attributes.getCodecs()) {
                anyAudio |= isAudioCodec(codec);
                anyVideo |= isVideoCodec(codec);
            }
            carriesBoth = anyAudio && anyVideo;
        }
        String[] groups = groupIds(attributes);
        return new Filter(info, type, carriesBoth, media.hasLanguage() ? media.getLanguage() : "und",
                width, height, fps, groups[0], groups[1], groups[2], groups[3]);
    }

    /**
     * The variant with every rendition of its kind in its group; without such a rendition, one
     * entry for the variant alone (pinned when its group has an audio rendition without address,
     * that is audio inside the variant).
     */
    private void addVariantTracks(URL base, PlaylistData variant, MasterPlaylist playlist, List<Filter> entries) {
        int kind = classifyVariant(variant);
        StreamInfo attributes = variant.getStreamInfo();
        boolean found = false;
        for (MediaData media : playlist.getMediaData()) {
            int type = typeOf(media);
            // A video variant pairs with the video renditions of its video group, and an audio
            // variant with the audio renditions of its audio group.
            if ((kind == 2 && attributes.hasVideo() && type == 2 && media.getGroupId().equals(attributes.getVideo()))
                    || (kind == 1 && attributes.getAudio() != null && type == 1 && media.getGroupId().equals(attributes.getAudio()))) {
                addUnique(entries, buildTrack(base, variant, media));
                found = true;
            }
        }
        if (found) {
            return;
        }
        // When nothing was paired, an audio rendition without an address in the variant's audio
        // group lends its name and language to the lone entry.
        MediaData substitute = null;
        if (attributes.getAudio() != null) {
            for (MediaData media : playlist.getMediaData()) {
                if (typeOf(media) == 1 && !media.hasUri() && media.getGroupId().equals(attributes.getAudio())) {
                    substitute = media;
                    break;
                }
            }
        }
        int width = attributes.hasResolution() ? attributes.getResolution().width : -1;
        int height = attributes.hasResolution() ? attributes.getResolution().height : -1;
        int fps = attributes.hasFrameRate() ? (int) Math.ceil(attributes.getFrameRate()) : -1;
        String name = substitute != null ? substitute.getName() : "";
        String language = substitute != null && substitute.hasLanguage() ? substitute.getLanguage() : "und";
        String url = resolver.resolve(base, variant.getUri());
        // The lone entry has no group id of its own; its codecs are all of the variant's.
        stream.StreamInfo info = new stream.StreamInfo(name, attributes.getBandwidth(), "",
                attributes.hasCodecs() ? joinCsv(attributes.getCodecs()) : "", url);
        String[] groups = groupIds(attributes);
        // The flag that buildTrack sets from carriesBoth is true here only when a substitute was
        // found.
        addUnique(entries, new Filter(info, kind, substitute != null, language, width, height, fps,
                groups[0], groups[1], groups[2], groups[3]));
    }

    /** A rendition with its own address that no entry lists yet, with the codecs of its variant. */
    private void addMediaGroupTrack(URL base, MediaData media, MasterPlaylist playlist, List<Filter> entries) {
        // Renditions without an address are already represented inside their variants.
        if (!media.hasUri()) {
            return;
        }
        String url = resolver.resolve(base, media.getUri());
        // This compares addresses, not info, so a rendition buildTrack already listed under its
        // own address is skipped even if its name or codecs differ.
        for (Filter existing : entries) {
            if (url.equals(existing.info.url)) {
                return;
            }
        }
        int type = typeOf(media);
        String codecs = "";
        // Codecs come from the first variant naming this group. Unlike buildTrack, unrecognised
        // codecs are dropped, and subtitle or caption renditions keep "".
        for (PlaylistData variant : playlist.getPlaylists()) {
            StreamInfo attributes = variant.getStreamInfo();
            if ((type == 1 && media.getGroupId().equals(attributes.getAudio()))
                    || (type == 2 && attributes.hasVideo() && media.getGroupId().equals(attributes.getVideo()))) {
                if (attributes.hasCodecs()) {
                    ArrayList<String> kept = new ArrayList<>(4);
                    for (String codec : attributes.getCodecs()) {
                        String mime = MimeTypes.getMediaMimeType(codec.trim());
                        if (mime != null && (type == 1 ? MimeTypes.isAudio(mime) : MimeTypes.isVideo(mime))) {
                            kept.add(codec.trim());
                        }
                    }
                    codecs = joinCsv(kept);
                }
                break;
            }
        }
        String group = media.getGroupId();
        // A rendition carries no bandwidth of its own, so -1 is stored.
        stream.StreamInfo info = new stream.StreamInfo(media.getName(), -1, group, codecs, url);
        addUnique(entries, new Filter(info, type, false, media.hasLanguage() ? media.getLanguage() : "und",
                -1, -1, -1, type == 1 ? group : "", type == 2 ? group : "", type == 3 ? group : "", type == 4 ? group : ""));
    }

    private static List<Filter> filterByCodecPrefixes(List<Filter> entries, List prefixes) {
        ArrayList<Filter> kept = new ArrayList<>(entries.size());
        ArrayList<Filter> filler = new ArrayList<>(entries.size());
        for (Filter track : entries) {
            // Entries that are neither audio nor video, other than type 0, skip matching and are
            // kept in filler to be appended later.
            if (!track.isAudio() && !track.isVideo() && track.type != 0) {
                filler.add(track);
                continue;
            }
            boolean allMatched = true;
            // Every comma-separated codec must start with some prefix. With prefixes [avc1, mp4a],
            // "avc1.64001f,mp4a.40.2" is kept and "hvc1.1,mp4a.40.2" is dropped; an empty codec
            // string splits to [""], which no non-empty prefix matches.
            for (String codec : track.info.codecs.split(",")) {
                boolean matched = false;
                for (Object prefix : prefixes) {
                    if (codec.startsWith((String) prefix)) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    allMatched = false;
                    break;
                }
            }
            if (allMatched) {
                kept.add(track);
            }
        }
        // When nothing matches, the unfiltered list comes back, unmatched entries included and in
        // their original order.
        if (kept.isEmpty()) {
            return entries;
        }
        kept.addAll(filler);
        return kept;
    }
}
