package extractor;

/**
 * Maps positions in a media stream for seeking, as handed to an ExtractorSink.
 */
public interface SeekIndex {
}
