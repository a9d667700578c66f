package app.parser;

import app.tokens.Token;

/**
 * The text of an HTML comment, or of a bogus comment such as {@code <?xml ...>}.
 */
public final class CommentToken extends Token {
    public final StringBuilder data = new StringBuilder();

    public CommentToken() {
        super(COMMENT);
    }

    @Override
    public Token reset() {
        data.setLength(0);
        return this;
    }
}
