package app.media3;

import java.util.List;

import app.media5.PlaybackInfo;

/**
 * The sources one output file is joined from: the video sources and the audio sources, each a
 * list of PlaybackInfo in play order.
 */
public final class MuxInput {

    public final List videoSources;
    public final List audioSources;
    /** Path of the first source (video first): the one a single-source job reads. */
    public final String firstUrl;

    public MuxInput(List videoSources, List audioSources) {
        this.videoSources = videoSources;
        this.audioSources = audioSources;
        List first = !videoSources.isEmpty() ? videoSources : audioSources;
        this.firstUrl = first.isEmpty() ? null : ((PlaybackInfo) first.get(0)).path;
    }

    /** Whether there is something to join and every source file is there. */
    public boolean isValid() {
        if (videoSources.isEmpty() && audioSources.isEmpty()) {
            return false;
        }
        return allExist(videoSources) && allExist(audioSources);
    }

    public boolean hasSingleSource() {
        return videoSources.size() + audioSources.size() == 1;
    }

    /**
     * The length of the joined file in microseconds: the longer of the video and the audio
     * timeline; 0 (unknown) when a source's duration is unknown.
     */
    public long totalDurationUs() {
        long video = sumDurations(videoSources);
        long audio = sumDurations(audioSources);
        if (video < 0 || audio < 0) {
            return 0L;
        }
        return Math.max(video, audio);
    }

    private static boolean allExist(List sources) {
        for (Object source : sources) {
            if (!((PlaybackInfo) source).toFile().exists()) {
                return false;
            }
        }
        return true;
    }

    private static long sumDurations(List sources) {
        long sum = 0L;
        for (Object source : sources) {
            PlaybackInfo info = (PlaybackInfo) source;
            if (!info.hasDuration()) {
                return -1L;
            }
            sum += info.durationUs;
        }
        return sum;
    }
}
