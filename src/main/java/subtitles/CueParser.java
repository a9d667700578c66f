package subtitles;

/**
 * Parses the cues of one subtitle format.
 */
public interface CueParser {
}
