package al;

/**
 * A page's media data could not be turned into a playlist; carries the page URL and the cause.
 */
public final class ExtractionException extends Exception {

    public final String url;

    /** The page's data held no media. */
    public ExtractionException(String url) {
        this(url, null);
    }

    public ExtractionException(String url, Throwable cause) {
        super("Extraction failed for " + url, cause);
        this.url = url;
    }
}
