package app.support;

import androidx.media3.exoplayer.dash.manifest.RangedUri;

/**
 * The segment index of a DASH representation (the role of media3's DashSegmentIndex, under the
 * names ObjectWrapper gives it): how many segments there are, where each starts, how long it lasts
 * and where it is. ObjectWrapper wrapping a RangedUri is the index of a representation held in one
 * segment.
 */
public interface SegmentIndex {

    /** The duration of the segment that starts at start, for a period ending at end. */
    long clampRange(long start, long end);

    /** The number of the segment holding the position, for a period of the given duration. */
    long computeOffset(long position, long duration);

    /** The first segment available at the given time. */
    long getDefaultValue(long position, long duration);

    /** The number of segments of a period of the given duration. */
    long getDurationUs(long position);

    /** Where the segment is. */
    RangedUri getFrame(long position);

    /** When the next segment becomes available; C.TIME_UNSET when all are. */
    long getMaxDuration(long position, long duration);

    /** Start time of the segment. */
    long getPosition(long timeUs);

    /** The number of segments available at the given time. */
    long getSeekTimeUs(long position, long duration);

    /** The number of the first segment. */
    long getStartOffset();

    /** Whether the segments are listed explicitly. */
    boolean isSeekable();
}
