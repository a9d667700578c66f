package app.settings;

/**
 * What the player keeps for the item it plays: the orientation mode (1 landscape, 2 portrait,
 * 3 follow the video, saved with App.saveOrientation) and the audio and subtitle tracks chosen
 * ("#none" for subtitles switched off).
 */
public final class PlaybackSettings {
    public int orientationMode;
    public String audioTrack;
    public String subtitleTrack;
    /** The playback speed (1 is normal). */
    public float playbackSpeed = 1f;
}
