package subtitles;

import media.TrackFormat;

/**
 * Creates cue parsers for the subtitle formats it supports.
 */
public interface CueParserFactory {

    boolean supportsFormat(TrackFormat format);

    /** How cues of this format replace earlier ones. */
    int getReplacementBehavior(TrackFormat format);

    /** Throws when the format is not supported. */
    CueParser createParser(TrackFormat format);
}
