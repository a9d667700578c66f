/*
 * Holds one start or end tag while the tokeniser reads it. The name grows piece by piece, and each
 * attribute's name and value are buffered until newAttribute moves them into attributes and clears
 * the buffers for the next attribute. finaliseTag must run before the token is emitted so the last
 * attribute is stored. reset clears every field so the same object can be reused for the next tag.
 */
package app.parser;

import app.tokens.Token;

import org.jsoup.nodes.Attributes;

/**
 * A start or end tag being read: its name, its attributes and whether it closed itself.
 */
public abstract class TagToken extends Token {
    public String tagName;
    /**
     * This is always the lower-cased form of tagName, kept in step by name().
     */
    public String normalName;
    public boolean selfClosing;
    public Attributes attributes;
    private final StringBuilder attributeName = new StringBuilder();
    private final StringBuilder attributeValue = new StringBuilder();
    private boolean hasAttributeName;
    private boolean hasAttributeValue;

    protected TagToken(int type) {
        super(type);
    }

    @Override
    public Token reset() {
        tagName = null;
        normalName = null;
        selfClosing = false;
        attributes = null;
        resetAttribute();
        return this;
    }

    private void resetAttribute() {
        attributeName.setLength(0);
        attributeValue.setLength(0);
        hasAttributeName = false;
        hasAttributeValue = false;
    }

    /**
     * Example: name("DIV") sets tagName to "DIV" and normalName to "div".
     */
    public final TagToken name(String name) {
        tagName = name;
        normalName = ParserSettings.lowerCase(name);
        return this;
    }

    public final void appendTagName(String append) {
        // Appends through name() so normalName is recomputed from the whole name each time.
        name(tagName == null ? append : tagName.concat(append));
    }

    public final void appendTagName(char append) {
        appendTagName(String.valueOf(append));
    }

    public final void appendAttributeName(String append) {
        attributeName.append(append);
        hasAttributeName = true;
    }

    public final void appendAttributeName(char append) {
        attributeName.append(append);
        hasAttributeName = true;
    }

    public final void appendAttributeValue(String append) {
        attributeValue.append(append);
        hasAttributeValue = true;
    }

    public final void appendAttributeValue(char append) {
        attributeValue.append(append);
        hasAttributeValue = true;
    }

    /**
     * Stores the attribute read so far, if it has a name, and starts a new one. The first of two
     * attributes with the same name wins.
     */
    public final void newAttribute() {
        if (hasAttributeName) {
            // Names are trimmed, and a name that is only whitespace is dropped. With a=1 A=2 the
            // second is skipped because the key check ignores case. An attribute with no value is
            // stored with "".
            String name = attributeName.toString().trim();
            if (name.length() > 0) {
                if (attributes == null) {
                    attributes = new Attributes();
                }
                if (!attributes.hasKeyIgnoreCase(name)) {
                    attributes.put(name, hasAttributeValue ? attributeValue.toString() : "");
                }
            }
        }
        resetAttribute();
    }

    /**
     * Stores the last attribute only if a name was started; with no attributes, attributes stays
     * null.
     */
    public final void finaliseTag() {
        if (hasAttributeName) {
            newAttribute();
        }
    }
}
