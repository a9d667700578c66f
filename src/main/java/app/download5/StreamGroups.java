/*
 * A holder that groups segment lists by stream kind: video, audio, subtitle and other.
 */
package app.download5;

import java.util.List;

public final class StreamGroups {

    public final List videoSegments;
    public final List audioSegments;
    public final List subtitleSegments;
    public final List extraSegments;

    /**
     * Stores the given list references as they are, with no copy and no null check.
     */
    public StreamGroups(List videoParts, List audioParts, List subtitleParts, List otherParts) {
        this.videoSegments = videoParts;
        this.audioSegments = audioParts;
        this.subtitleSegments = subtitleParts;
        this.extraSegments = otherParts;
    }
}
