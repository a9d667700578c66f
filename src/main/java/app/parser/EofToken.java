package app.parser;

import app.tokens.Token;

/**
 * The end of the input; parsing stops after it.
 */
public final class EofToken extends Token {

    public EofToken() {
        super(EOF);
    }

    @Override
    public Token reset() {
        return this;
    }
}
