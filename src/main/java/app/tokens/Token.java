package app.tokens;

/**
 * A token the HTML tokeniser hands to the tree builder. type is 1 doctype, 2 start tag, 3 end
 * tag, 4 comment, 5 characters and 6 end of file. Token objects are reused, so the builder
 * resets each one after processing it.
 */
public abstract class Token {
    public static final int DOCTYPE = 1;
    public static final int START_TAG = 2;
    public static final int END_TAG = 3;
    public static final int COMMENT = 4;
    public static final int CHARACTER = 5;
    public static final int EOF = 6;

    public final int type;

    protected Token(int type) {
        this.type = type;
    }

    /**
     * Clears the token's data so it can be filled again, and returns it.
     */
    public abstract Token reset();
}
