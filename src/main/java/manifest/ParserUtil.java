package manifest;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.dash.DashSegmentIndex;
import androidx.media3.exoplayer.dash.manifest.AdaptationSet;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.RangedUri;
import androidx.media3.exoplayer.dash.manifest.Representation;

import app.dash.SegmentInfo;
import app.dash.TrackId;
import app.dash.TrackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the streams of a parsed DASH manifest (media3's DashManifest) into the app's own types:
 * the representations offered in the stream dialogs and used for thumbnails (TrackId), and their
 * segment addresses (TrackInfo of SegmentInfo).
 * <p>
 * The streams are those of the first period. trackIndex is the index of a representation's
 * adaptation set and mediaIndex its index inside that set; priority is the adaptation set index
 * too (earlier sets are preferred), default is the adaptation set's "main" role. A stream is
 * enabled when no codec list is given or its codecs start with one of the listed codecs.
 */
public final class ParserUtil {

    private ParserUtil() {
    }

    /** The streams of the manifest; codecs (codec name prefixes) decides which are enabled. */
    public static ArrayList<TrackId> parseTrackIds(DashManifest manifest, List codecs) {
        ArrayList<TrackId> result = new ArrayList<>();
        if (manifest.getPeriodCount() == 0) {
            return result;
        }
        List<AdaptationSet> sets = manifest.getPeriod(0).adaptationSets;
        for (int setIndex = 0; setIndex < sets.size(); setIndex++) {
            AdaptationSet set = sets.get(setIndex);
            for (int index = 0; index < set.representations.size(); index++) {
                result.add(toTrackId(set.representations.get(index).format, setIndex, index, codecs));
            }
        }
        return result;
    }

    /** The same list as parseTrackIds, under the name the thumbnail loader uses. */
    public static ArrayList<TrackId> listRepresentations(DashManifest manifest, List codecs) {
        return parseTrackIds(manifest, codecs);
    }

    /** Every stream with its segments, in the order of parseTrackIds. */
    public static ArrayList<TrackInfo> parseTracks(DashManifest manifest, List codecs) {
        ArrayList<TrackInfo> tracks = new ArrayList<>();
        for (TrackId track : parseTrackIds(manifest, codecs)) {
            tracks.add(resolveSegments(manifest, track));
        }
        return tracks;
    }

    /**
     * The segments of one stream: for each period, the representation with the stream's id in the
     * adaptation set at its trackIndex (in the first period, the one at its mediaIndex), its
     * initialization segment first, then its media segments with their durations.
     */
    public static TrackInfo resolveSegments(DashManifest manifest, TrackId track) {
        ArrayList<SegmentInfo> segments = new ArrayList<>();
        long nowUs = System.currentTimeMillis() * 1000L;
        for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
            Period period = manifest.getPeriod(periodIndex);
            if (track.trackIndex < 0 || track.trackIndex >= period.adaptationSets.size()) {
                continue;
            }
            Representation representation = findRepresentation(period.adaptationSets.get(track.trackIndex),
                    track, periodIndex == 0);
            if (representation == null) {
                continue;
            }
            addSegments(segments, representation, manifest.getPeriodDurationUs(periodIndex), nowUs);
        }
        TrackInfo info = new TrackInfo();
        info.format = track;
        info.representations = segments;
        return info;
    }

    private static Representation findRepresentation(AdaptationSet set, TrackId track, boolean firstPeriod) {
        for (Representation representation : set.representations) {
            if (track.representationId != null && track.representationId.equals(representation.format.id)) {
                return representation;
            }
        }
        if (firstPeriod && track.mediaIndex >= 0 && track.mediaIndex < set.representations.size()) {
            return set.representations.get(track.mediaIndex);
        }
        return null;
    }

    private static void addSegments(ArrayList<SegmentInfo> segments, Representation representation,
                                     long periodDurationUs, long nowUnixTimeUs) {
        if (representation.baseUrls.isEmpty()) {
            return;
        }
        String baseUrl = representation.baseUrls.get(0).url;
        // A single-file representation is downloaded whole: its initialization and index are
        // byte ranges of the same file.
        if (representation instanceof Representation.SingleSegmentRepresentation) {
            segments.add(new SegmentInfo(false, baseUrl, 0L, periodDurationUs));
            return;
        }
        RangedUri initialization = representation.getInitializationUri();
        if (initialization != null) {
            segments.add(new SegmentInfo(true, initialization.resolveUriString(baseUrl), 0L, 0L));
        }
        DashSegmentIndex index = representation.getIndex();
        if (index == null) {
            return;
        }
        long first = index.getFirstSegmentNum();
        long count = index.getSegmentCount(periodDurationUs);
        if (count == DashSegmentIndex.INDEX_UNBOUNDED) {
            // A live stream: the segments available now.
            first = index.getFirstAvailableSegmentNum(periodDurationUs, nowUnixTimeUs);
            count = index.getAvailableSegmentCount(periodDurationUs, nowUnixTimeUs);
        }
        for (long number = first; number < first + count; number++) {
            RangedUri segment = index.getSegmentUrl(number);
            segments.add(new SegmentInfo(false, segment.resolveUriString(baseUrl), 0L,
                    index.getDurationUs(number, periodDurationUs)));
        }
    }

    private static TrackId toTrackId(Format format, int setIndex, int index, List codecs) {
        String mimeType = format.containerMimeType != null ? format.containerMimeType : format.sampleMimeType;
        int frameRate = format.frameRate == Format.NO_VALUE ? Format.NO_VALUE : Math.round(format.frameRate);
        String label = format.label != null ? format.label : format.language;
        boolean isDefault = (format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0
                || (format.roleFlags & C.ROLE_FLAG_MAIN) != 0;
        return new TrackId(setIndex, format.id, mimeType, format.codecs, format.bitrate,
                format.width, format.height, frameRate, format.sampleRate, label, format.codecs,
                setIndex, index, isDefault, isSupported(format.codecs, codecs));
    }

    /**
     * Whether every codec of a stream (comma-separated, as "avc1.64001f,mp4a.40.2") starts with a
     * listed codec; "vp09"/"vp08" count as "vp9"/"vp8". Without a list or codecs, true.
     */
    private static boolean isSupported(String streamCodecs, List codecs) {
        if (codecs == null || streamCodecs == null || streamCodecs.isEmpty()) {
            return true;
        }
        for (String codec : streamCodecs.split(",")) {
            String name = codec.trim().toLowerCase(Locale.ROOT);
            if (name.startsWith("vp09")) {
                name = "vp9" + name.substring(4);
            } else if (name.startsWith("vp08")) {
                name = "vp8" + name.substring(4);
            }
            boolean listed = false;
            for (Object supported : codecs) {
                if (name.startsWith(String.valueOf(supported))) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                return false;
            }
        }
        return true;
    }
}
