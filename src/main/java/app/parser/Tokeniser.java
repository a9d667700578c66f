/*
 * Holds the shared tokeniser state that the TokeniserState constants act on: the reader, the
 * current state, the single pending token and the text buffered since the last token. Tag,
 * comment, doctype and EOF tokens each use one reused object, so an emitted token must be consumed
 * before the next read. emit enforces this by throwing while emitPending is set. A single text
 * chunk stays in charsString; charsBuilder is used only once a second chunk arrives.
 */
package app.parser;

import app.tokens.Token;

import org.jsoup.nodes.Entities;

/**
 * Turns the characters of a CharacterReader into tokens. The current state reads input until it
 * emits a token; character data is collected in charsString / charsBuilder and handed out before
 * the pending token (see ContextUtils.parseHtml, which drives this loop).
 */
public final class Tokeniser {
    private static final char REPLACEMENT = '\uFFFD';

    public final CharacterReader reader;
    public final ParseErrorList errors;
    public TokeniserState state = TokeniserState.Data;
    public Token emittedToken;
    public boolean emitPending;
    public String charsString;
    public final StringBuilder charsBuilder = new StringBuilder(1024);
    public final CharacterToken charToken = new CharacterToken();

    final StartTagToken startPending = new StartTagToken();
    final EndTagToken endPending = new EndTagToken();
    final CommentToken commentPending = new CommentToken();
    final DoctypeToken doctypePending = new DoctypeToken();
    final EofToken eof = new EofToken();
    TagToken tagPending;
    String lastStartTag;

    public Tokeniser(CharacterReader reader, ParseErrorList errors) {
        this.reader = reader;
        this.errors = errors;
    }

    void emit(Token token) {
        if (emitPending) {
            throw new IllegalStateException("There is an unread token pending!");
        }
        emittedToken = token;
        emitPending = true;
        if (token.type == Token.START_TAG) {
            // lastStartTag is what RawText and RcData read up to, and what
            // isAppropriateEndTagToken compares against.
            lastStartTag = ((StartTagToken) token).normalName;
        } else if (token.type == Token.END_TAG && ((EndTagToken) token).attributes != null) {
            // An end tag that carries attributes is still emitted; only an error is recorded.
            error("Attributes incorrectly present on end tag");
        }
    }

    void emit(String chars) {
        // Empty text is ignored, so it never starts the buffer.
        if (chars.isEmpty()) {
            return;
        }
        if (charsString == null) {
            charsString = chars;
        } else {
            // Example: emit("ab") then emit("cd") leaves charsString as "ab" and fills
            // charsBuilder with "ab" and then "cd", giving "abcd".
            if (charsBuilder.length() == 0) {
                charsBuilder.append(charsString);
            }
            charsBuilder.append(chars);
        }
    }

    void emit(char c) {
        emit(String.valueOf(c));
    }

    void transition(TokeniserState newState) {
        state = newState;
    }

    void advanceTransition(TokeniserState newState) {
        reader.advance();
        state = newState;
    }

    TagToken createTagPending(boolean start) {
        // The single start or end object is reset and reused, so whatever the previous tag held is
        // gone.
        tagPending = (TagToken) (start ? startPending.reset() : endPending.reset());
        return tagPending;
    }

    void emitTagPending() {
        tagPending.finaliseTag();
        emit(tagPending);
    }

    void createCommentPending() {
        commentPending.reset();
    }

    void emitCommentPending() {
        emit(commentPending);
    }

    void createDoctypePending() {
        doctypePending.reset();
    }

    void emitDoctypePending() {
        emit(doctypePending);
    }

    void emitEof() {
        emit(eof);
    }

    /**
     * Whether the pending end tag closes the raw text element that was opened last.
     */
    boolean isAppropriateEndTagToken() {
        // Example: after a script start tag, only a pending end tag named "script" in any case
        // matches; an unnamed pending tag never does.
        return lastStartTag != null && tagPending.normalName != null && tagPending.normalName.equals(lastStartTag);
    }

    void error(String message) {
        errors.error(reader.pos(), message);
    }

    /**
     * Reads a character reference after '&'. Returns the characters it stands for, or null when
     * the text is no reference (the reader is then back where it started). In attribute values a
     * named reference without ';' followed by '=', a letter or a digit is left as text.
     */
    String consumeCharacterReference(boolean inAttribute) {
        if (reader.isEmpty()) {
            return null;
        }
        char current = reader.current();
        // Whitespace, '<' or '&' right after '&' means there is no reference, and nothing is
        // consumed.
        if (current == '\t' || current == '\n' || current == '\r' || current == '\f' || current == ' ' || current == '<' || current == '&') {
            return null;
        }
        // The mark lets every failure path rewind to just after the '&'.
        reader.mark();
        if (reader.matchConsume("#")) {
            boolean hex = reader.matchConsumeIgnoreCase("X");
            String digits = hex ? reader.consumeHexSequence() : reader.consumeDigitSequence();
            if (digits.length() == 0) {
                error("numeric reference with no numerals");
                reader.rewindToMark();
                return null;
            }
            if (!reader.matchConsume(";")) {
                error("missing semicolon");
            }
            int codePoint;
            try {
                // Example: "#x41;" gives hex digits "41", code point 65 and the text "A". Digits
                // too long for an int throw NumberFormatException and become -1.
                codePoint = Integer.valueOf(digits, hex ? 16 : 10);
            } catch (NumberFormatException e) {
                codePoint = -1;
            }
            // Code point -1, surrogates, values above 0x10FFFF and 0 all become U+FFFD.
            if (codePoint == -1 || (codePoint >= 0xD800 && codePoint <= 0xDFFF) || codePoint > 0x10FFFF || codePoint == 0) {
                error("character outside of valid range");
                return String.valueOf(REPLACEMENT);
            }
            return new String(Character.toChars(codePoint));
        }
        String name = reader.consumeLetterThenDigitSequence();
        boolean semicolon = reader.matches(';');
        // A base entity counts without ';', for example "&amp". A name known only to the full
        // entity list needs the ';'.
        boolean found = Entities.isBaseNamedEntity(name) || (Entities.isNamedEntity(name) && semicolon);
        if (!found) {
            reader.rewindToMark();
            if (semicolon) {
                error("invalid named reference");
            }
            return null;
        }
        // In attribute values, "&amp=x" stays literal because '=' follows; a letter, digit, '-' or
        // '_' after the name has the same effect.
        if (inAttribute && (reader.matchesLetter() || reader.matchesDigit() || reader.matches('=') || reader.matches('-') || reader.matches('_'))) {
            reader.rewindToMark();
            return null;
        }
        if (!reader.matchConsume(";")) {
            error("missing semicolon");
        }
        return Entities.getByName(name);
    }

    static char replacement() {
        return REPLACEMENT;
    }
}
