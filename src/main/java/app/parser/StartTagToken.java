package app.parser;

/**
 * An opening tag such as {@code <a href="...">}.
 */
public final class StartTagToken extends TagToken {

    public StartTagToken() {
        super(START_TAG);
    }
}
