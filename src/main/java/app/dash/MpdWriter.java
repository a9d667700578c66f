/*
 * Writes a static DASH MPD manifest that lists local segment files. splitGroups and skipGroup cut
 * a segment list into groups, each a run of initialized segments followed by the media segments
 * after it, and pairGroups lines up the video and audio groups by index. buildMpd returns the
 * opening MPD element with a duration summed over those pairs. writeGroup writes each pair's video
 * and audio AdaptationSet through writeAdaptationSet, using the format fields set on this
 * instance. Times are in microseconds, except minBufferTime, which is in milliseconds.
 */
package app.dash;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.mime.MimeTypes;
import app.media5.PlaybackInfo;
import app.util3.CommonUtils;

public final class MpdWriter {

    /**
     * Video format values that writeGroup writes into the video AdaptationSet and Representation.
     */
    public String videoMimeType;
    public String videoCodecs;
    public int videoBandwidth;
    /**
     * Audio counterparts of the video fields, used for the second AdaptationSet.
     */
    public String audioMimeType;
    public String audioCodecs;
    public int audioBandwidth;
    public ArrayList mediaSegments;
    public ArrayList adaptationSets;
    /**
     * Width, height and frameRate are written as attributes only when greater than zero.
     */
    public int width;
    public int height;
    public int frameRate;
    /**
     * Written as audioSamplingRate only when greater than zero.
     */
    public int audioSamplingRate;
    /**
     * In milliseconds: buildMpd divides by 1000, so 1500 becomes PT1.5S, and it leaves the
     * attribute out when the value is zero or negative.
     */
    public long minBufferTime;
    /**
     * Written as the MPD profiles attribute when not empty.
     */
    public String profiles;

    /**
     * The total duration of media segments in microseconds.
     */
    public static long sumDuration(final List mediaSegments) {
        // Segments without a duration add nothing, so a list in which no segment has one sums to
        // 0.
        long sum = 0L;
        final Iterator it = mediaSegments.iterator();
        while (it.hasNext()) {
            final PlaybackInfo segment = (PlaybackInfo) it.next();
            if (segment.hasDuration()) {
                sum += segment.durationUs;
            }
        }
        return sum;
    }

    /**
     * Pairs the i-th video group with the i-th audio group and pads the shorter side with null, so
     * 2 video groups and 1 audio group give (v0, a0) and (v1, null); a null list counts as having
     * no groups.
     */
    public static ArrayList pairGroups(final ArrayList videoSegments, final ArrayList audioSegments) {
        final List videoGroups = videoSegments != null
                ? splitGroups(videoSegments)
                : Collections.emptyList();
        final List audioGroups = audioSegments != null
                ? splitGroups(audioSegments)
                : Collections.emptyList();
        final int n = Math.max(videoGroups.size(), audioGroups.size());
        final ArrayList pairs = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            final List videoGroupSegments = i < videoGroups.size()
                    ? (List) videoGroups.get(i) : null;
            final List audioGroupSegments = i < audioGroups.size()
                    ? (List) audioGroups.get(i) : null;
            final AdaptationPair pair = new AdaptationPair();
            pair.videoSegments = videoGroupSegments;
            pair.audioSegments = audioGroupSegments;
            pairs.add(pair);
        }
        return pairs;
    }

    public static String formatDuration(final long duration) {
        // Converts microseconds to seconds as a double, so 90500000 becomes PT90.5S and zero
        // becomes PT0.0S.
        final double seconds = duration / (double) TimeUnit.SECONDS.toMicros(1L);
        return new StringBuilder().append("PT").append(seconds).append("S").toString();
    }

    /**
     * Given an index of the initial segment of a group, returns the index of the initial segment of the next group.
     */
    public static int skipGroup(int groupInitSegment, final ArrayList mediaSegments) {
        // First skips the run of initialized segments, then the run of media segments after it;
        // for I, M, M, I, M it stops at 3 when starting from 0, and at 5, the list size, when
        // starting from 3.
        while (groupInitSegment < mediaSegments.size()
            && ((PlaybackInfo) mediaSegments.get(groupInitSegment)).initialized) {
            ++groupInitSegment;
        }
        while (groupInitSegment < mediaSegments.size()
            && !((PlaybackInfo) mediaSegments.get(groupInitSegment)).initialized) {
            ++groupInitSegment;
        }
        return groupInitSegment;
    }

    /**
     * The groups are subList views into mediaSegments, so that list must not be structurally
     * changed while they are in use.
     */
    public static ArrayList splitGroups(final ArrayList mediaSegments) {
        final ArrayList groups = new ArrayList(16);
        int currentGroupInitSegment = 0;
        // Each step keeps the current start and the next start, and the group is the span between
        // them; for M, M, I, M the groups are [0,2) and [2,4), and an empty list gives no groups.
        int nextGroupInitSegment = skipGroup(0, mediaSegments);
        while (currentGroupInitSegment < mediaSegments.size()) {
            final List currentGroup = mediaSegments.subList(currentGroupInitSegment, nextGroupInitSegment);
            groups.add(currentGroup);
            final int nextNextGroupInitSegment = skipGroup(nextGroupInitSegment, mediaSegments);
            currentGroupInitSegment = nextGroupInitSegment;
            nextGroupInitSegment = nextNextGroupInitSegment;
        }
        return groups;
    }

    /**
     * Writes one AdaptationSet holding one Representation, whose SegmentList takes its duration
     * from the first segment that has one and declares that value for the whole list; throws
     * RuntimeException when no segment has a duration, including for an empty list.
     */
    public static void writeAdaptationSet(
            final XmlWriter writer,
            final List mediaSegments,
            final int id,
            final String contentType,
            final String codecs,
            final int bandwidth,
            final String representationAttributes) throws IOException {
        // contentType becomes the mimeType attribute; representationAttributes is appended
        // straight after the bandwidth, so it must begin with a space.
        writer.writeLine(new StringBuilder()
                .append("<AdaptationSet mimeType=\"")
                .append(contentType)
                .append("\" codecs=\"")
                .append(codecs)
                .append("\">")
                .toString());
        writer.writeLine(new StringBuilder()
                .append("<Representation id=\"")
                .append(id)
                .append("\" bandwidth=\"")
                .append(bandwidth)
                .append("\"")
                .append(representationAttributes)
                .append(">")
                .toString());
        final Iterator it = mediaSegments.iterator();
        while (it.hasNext()) {
            final PlaybackInfo baseSegment = (PlaybackInfo) it.next();
            if (baseSegment.hasDuration()) {
                final PlaybackInfo initSegment = mediaSegments.size() > 0
                        ? (PlaybackInfo) mediaSegments.get(0) : null;
                // presentationTimeOffset comes from the list's first segment, is read against the
                // timescale of 1000000, and is left out unless positive.
                final String presentationTimeOffsetAttr = initSegment != null
                        && initSegment.presentationOffset > 0L
                        ? new StringBuilder()
                        .append(" presentationTimeOffset=\"")
                        .append(initSegment.presentationOffset)
                        .append("\"")
                        .toString() : "";
                final String segmentListStart = new StringBuilder()
                        .append("<SegmentList timescale=\"")
                        .append(TimeUnit.SECONDS.toMicros(1L))
                        .append("\" duration=\"")
                        .append(baseSegment.durationUs)
                        .append("\"")
                        .append(presentationTimeOffsetAttr)
                        .append(">")
                        .toString();
                writer.writeLine(segmentListStart);
                final PlaybackInfo firstSegment = mediaSegments.size() > 0
                        ? (PlaybackInfo) mediaSegments.get(0) : null;
                // Segment paths are made relative to the parent directory of writer.indent; when
                // getRelativePath returns null, the absolute path is kept.
                final String mpdDir = writer.indent;
                // Only the first segment can supply the Initialization element, and only when it
                // is initialized.
                if (firstSegment != null && firstSegment.initialized) {
                    String initSegmentSource = firstSegment.path;
                    final String relInitSource = MimeTypes.getRelativePath(
                            new File(firstSegment.path),
                            new File(MimeTypes.getParentPath(mpdDir)));
                    if (relInitSource != null) {
                        initSegmentSource = relInitSource;
                    }
                    final String initSourceAttr = new StringBuilder()
                            .append("sourceURL=\"")
                            .append(initSegmentSource)
                            .append("\"")
                            .toString();
                    writer.writeLine(new StringBuilder()
                            .append("<Initialization ")
                            .append(initSourceAttr)
                            .append(" />")
                            .toString());
                }
                final Iterator it2 = mediaSegments.iterator();
                while (it2.hasNext()) {
                    final PlaybackInfo segment = (PlaybackInfo) it2.next();
                    // Initialized segments are skipped here, so each media segment becomes one
                    // SegmentURL, in list order.
                    if (!segment.initialized) {
                        String segmentSource = segment.path;
                        final String relSegmentSource = MimeTypes.getRelativePath(
                                new File(segment.path),
                                new File(MimeTypes.getParentPath(mpdDir)));
                        if (relSegmentSource != null) {
                            segmentSource = relSegmentSource;
                        }
                        final String mediaAttr = new StringBuilder()
                                .append("media=\"")
                                .append(segmentSource)
                                .append("\"")
                                .toString();
                        writer.writeLine(new StringBuilder()
                                .append("<SegmentURL ")
                                .append(mediaAttr)
                                .append(" />")
                                .toString());
                    }
                }
                writer.writeLine("</SegmentList>");
                writer.writeLine("</Representation>");
                writer.writeLine("</AdaptationSet>");
                // Returns after the first segment that has a duration; the outer loop only
                // searches for that segment.
                return;
            }
        }
        throw new RuntimeException("Missing duration in segment files");
    }

    /**
     * Returns only the opening MPD element. Its mediaPresentationDuration is summed over the
     * groups, each counting its video duration, or its audio duration when it has no video
     * segments; groups of 10 s and 5 s give PT15.0S.
     */
    public final String buildMpd(final ArrayList mediaGroupSegments) {
        long mediaPresentationDuration = 0L;
        for (final AdaptationPair group : (ArrayList<AdaptationPair>) mediaGroupSegments) {
            final long duration = group.videoSegments != null && group.videoSegments.size() > 0
                    ? sumDuration(group.videoSegments)
                    : group.audioSegments != null && group.audioSegments.size() > 0
                    ? sumDuration(group.audioSegments)
                    : 0L;
            mediaPresentationDuration += duration;
        }
        final String durationStr = formatDuration(mediaPresentationDuration);
        final StringBuilder headerAttrs = new StringBuilder(256);
        if (this.minBufferTime > 0L) {
            final double seconds = this.minBufferTime
                    / (double) TimeUnit.SECONDS.toMillis(1L);
            final String formattedMinBufferTime = new StringBuilder()
                    .append("PT")
                    .append(seconds)
                    .append("S")
                    .toString();
            final String attr = new StringBuilder()
                    .append(" minBufferTime=\"")
                    .append(formattedMinBufferTime)
                    .append("\"")
                    .toString();
            headerAttrs.append(attr);
        }
        if (CommonUtils.isNotEmpty(this.profiles)) {
            final String attr = new StringBuilder()
                    .append(" profiles=\"")
                    .append(this.profiles)
                    .append("\"")
                    .toString();
            headerAttrs.append(attr);
        }
        return new StringBuilder()
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"")
                .append(durationStr).append("\"")
                .append(headerAttrs)
                .append(">").toString();
    }

    /**
     * Writes the video AdaptationSet as Representation id 1 and the audio one as id 2, each only
     * when its segment list is non-empty, so a group may produce two, one or no sets.
     */
    public final void writeGroup(final XmlWriter writer, final AdaptationPair group) throws IOException {
        final boolean videoAvailable = group.videoSegments != null && group.videoSegments.size() > 0;
        if (videoAvailable) {
            final String mimeType = this.videoMimeType;
            final String codecs = this.videoCodecs;
            final int bandwidth = this.videoBandwidth;
            final StringBuilder videoAttr = new StringBuilder(256);
            if (this.width > 0) {
                videoAttr.append(
                        new StringBuilder()
                        .append(" width=\"")
                        .append(this.width)
                        .append("\"")
                        .toString());
            }
            if (this.height > 0) {
                videoAttr.append(
                        new StringBuilder()
                        .append(" height=\"")
                        .append(this.height)
                        .append("\"")
                        .toString());
            }
            if (this.frameRate > 0) {
                videoAttr.append(
                        new StringBuilder()
                        .append(" frameRate=\"")
                        .append(this.frameRate)
                        .append("\"")
                        .toString());
            }
            writeAdaptationSet(writer, group.videoSegments, 1, mimeType, codecs, bandwidth, videoAttr.toString());
        }
        final boolean audioAvailable = group.audioSegments != null && group.audioSegments.size() > 0;
        if (audioAvailable) {
            final String audioCtype = this.audioMimeType;
            final String audioCodecs = this.audioCodecs;
            final int audioBandwidth = this.audioBandwidth;
            final String audioSamplingAttr = this.audioSamplingRate > 0
                    ? new StringBuilder()
                    .append(" audioSamplingRate=\"")
                    .append(this.audioSamplingRate)
                    .append("\"")
                    .toString() : "";
            writeAdaptationSet(writer, group.audioSegments, 2, audioCtype, audioCodecs, audioBandwidth, audioSamplingAttr);
        }
    }
}
