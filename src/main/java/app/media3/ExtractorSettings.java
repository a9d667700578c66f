package app.media3;

/**
 * How far ahead SampleExtractor opens the next sources, and on how many threads. With either set
 * to 0 every source is opened when it is reached.
 */
public final class ExtractorSettings {

    /** Sources opened ahead of the one being read. */
    public static final int prefetchCount = 2;

    /** Threads opening them. */
    public static final int threadCount = 1;

    private ExtractorSettings() {
    }
}
