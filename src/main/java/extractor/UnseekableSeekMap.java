package extractor;

/**
 * The seek index of a stream that cannot seek: only its duration is known (-9223372036854775807,
 * C.TIME_UNSET, when it is not).
 */
public final class UnseekableSeekMap implements SeekIndex {
    public final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }
}
