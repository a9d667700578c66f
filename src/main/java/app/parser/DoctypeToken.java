package app.parser;

import app.tokens.Token;

/**
 * A doctype declaration: its name and the public and system identifiers, if any.
 */
public final class DoctypeToken extends Token {
    public final StringBuilder name = new StringBuilder();
    public final StringBuilder publicIdentifier = new StringBuilder();
    public final StringBuilder systemIdentifier = new StringBuilder();

    public DoctypeToken() {
        super(DOCTYPE);
    }

    @Override
    public Token reset() {
        name.setLength(0);
        publicIdentifier.setLength(0);
        systemIdentifier.setLength(0);
        return this;
    }
}
