/*
 * A reusable token carrying one run of character text; reset clears it for reuse.
 */
package app.parser;

import app.tokens.Token;

/**
 * A run of character data.
 */
public final class CharacterToken extends Token {
    public String data;

    public CharacterToken() {
        super(CHARACTER);
    }

    @Override
    public Token reset() {
        data = null;
        return this;
    }
}
