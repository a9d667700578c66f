package stream;

/**
 * One stream of an HLS master playlist as the variant parser lists it: what it points to (info),
 * its type (1 audio, 2 video, 3 subtitles, 4 closed captions, as open-m3u8 orders its media
 * types), whether a video variant carries its own audio (pinned: offered first among the audio of
 * its group), its language ("und" when unknown), width, height and frame rate (-1 when unknown)
 * and the ids of the audio, video, subtitles and closed-captions groups it belongs to or refers to
 * ("" when none).
 */
public final class Filter {
    public final StreamInfo info;
    public final int type;
    public final boolean pinned;
    public final String language;
    public final int width;
    public final int height;
    public final int fps;
    public final String audioGroup;
    public final String videoGroup;
    public final String subtitlesGroup;
    public final String captionsGroup;
    /** The audio group a choice narrows to: a video variant's AUDIO group, or an audio rendition's own. */
    public final String group;
    /** Order a thumbnail loader prefers among video streams: the lowest bandwidth first. */
    public final int priority;

    public Filter(StreamInfo info, int type, boolean pinned, String language, int width, int height, int fps,
                  String audioGroup, String videoGroup, String subtitlesGroup, String captionsGroup) {
        this.info = info;
        this.type = type;
        this.pinned = pinned;
        this.language = language;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.audioGroup = audioGroup;
        this.videoGroup = videoGroup;
        this.subtitlesGroup = subtitlesGroup;
        this.captionsGroup = captionsGroup;
        this.group = audioGroup != null ? audioGroup : "";
        this.priority = info.bandwidth;
    }

    public boolean isAudio() {
        return type == 1;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public boolean hasResolution() {
        return width > 0 && height > 0;
    }

    /** A stream with an address can be chosen. */
    public boolean isEnabled() {
        return info.url != null && !info.url.isEmpty();
    }

    /** A video stream: frames to play or to take a thumbnail from. */
    public boolean isPlayable() {
        return isVideo() && isEnabled();
    }

    /** Video streams are what a thumbnail is taken from by default. */
    public boolean isDefault() {
        return isVideo();
    }
}
