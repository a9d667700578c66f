package app.tasks;

import androidx.media3.common.Timeline;

/**
 * One item of the player's playlist: its uid and the timeline its media source last reported.
 */
public final class MediaSourceHolder {
    public final Object uid;
    public Timeline timeline = Timeline.EMPTY;

    public MediaSourceHolder(Object uid) {
        this.uid = uid;
    }
}
