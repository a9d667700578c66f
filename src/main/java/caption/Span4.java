package caption;

/**
 * Marks the text of a subtitle cue spoken by one voice (WebVTT's voice tag); the name is kept
 * under URL_KEY in the span's data bundle.
 */
public final class Span4 {

    public static final String URL_KEY = "0";

    public final String name;

    public Span4(String name) {
        this.name = name;
    }
}
