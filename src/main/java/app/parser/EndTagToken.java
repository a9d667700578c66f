package app.parser;

/**
 * A closing tag such as {@code </a>}.
 */
public final class EndTagToken extends TagToken {

    public EndTagToken() {
        super(END_TAG);
    }
}
