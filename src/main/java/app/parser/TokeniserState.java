package app.parser;

import org.jsoup.nodes.Entities;

/**
 * The states of the HTML tokeniser. Each read consumes input and emits at most one token; the
 * tree builder switches to RawText (script, style) or RcData (title, textarea) after such a
 * start tag.
 */
public enum TokeniserState {
    Data {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            switch (r.current()) {
                case '&':
                    r.advance();
                    String reference = t.consumeCharacterReference(false);
                    t.emit(reference != null ? reference : "&");
                    break;
                case '<':
                    t.advanceTransition(TagOpen);
                    break;
                case '\u0000':
                    t.error("unexpected null character");
                    t.emit(r.consume());
                    break;
                case CharacterReader.EOF:
                    if (r.isEmpty()) {
                        t.emitEof();
                        break;
                    }
                    t.emit(r.consume());
                    break;
                default:
                    t.emit(r.consumeData());
                    break;
            }
        }
    },
    RcData {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.emit(Entities.unescape(r.consumeRawTextUntilEndTag(t.lastStartTag)));
            leaveRawText(t, r);
        }
    },
    RawText {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.emit(r.consumeRawTextUntilEndTag(t.lastStartTag));
            leaveRawText(t, r);
        }
    },
    TagOpen {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            switch (r.current()) {
                case '!':
                    t.advanceTransition(MarkupDeclarationOpen);
                    break;
                case '/':
                    t.advanceTransition(EndTagOpen);
                    break;
                case '?':
                    t.createCommentPending();
                    t.transition(BogusComment);
                    break;
                default:
                    if (r.matchesLetter()) {
                        t.createTagPending(true);
                        t.transition(TagName);
                    } else {
                        t.error("unexpected character after <");
                        t.emit('<');
                        t.transition(Data);
                    }
                    break;
            }
        }
    },
    EndTagOpen {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            if (r.isEmpty()) {
                t.error("end of file after </");
                t.emit("</");
                t.transition(Data);
            } else if (r.matchesLetter()) {
                t.createTagPending(false);
                t.transition(TagName);
            } else if (r.matches('>')) {
                t.error("empty end tag");
                t.advanceTransition(Data);
            } else {
                t.error("unexpected character after </");
                t.createCommentPending();
                t.transition(BogusComment);
            }
        }
    },
    TagName {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.tagPending.appendTagName(r.consumeTagName());
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    t.transition(BeforeAttributeName);
                    break;
                case '/':
                    t.transition(SelfClosingStartTag);
                    break;
                case '>':
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file in tag name");
                    t.transition(Data);
                    break;
                default:
                    t.tagPending.appendTagName(c == '\u0000' ? Tokeniser.replacement() : c);
                    break;
            }
        }
    },
    BeforeAttributeName {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    break;
                case '/':
                    t.transition(SelfClosingStartTag);
                    break;
                case '>':
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file before attribute name");
                    t.transition(Data);
                    break;
                case '"':
                case '\'':
                case '=':
                    t.error("unexpected character before attribute name");
                    t.tagPending.newAttribute();
                    t.tagPending.appendAttributeName(c);
                    t.transition(AttributeName);
                    break;
                default:
                    t.tagPending.newAttribute();
                    r.unconsume();
                    t.transition(AttributeName);
                    break;
            }
        }
    },
    AttributeName {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.tagPending.appendAttributeName(r.consumeToAny('\t', '\n', '\r', '\f', ' ', '/', '=', '>', '"', '\''));
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    t.transition(AfterAttributeName);
                    break;
                case '/':
                    t.transition(SelfClosingStartTag);
                    break;
                case '=':
                    t.transition(BeforeAttributeValue);
                    break;
                case '>':
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file in attribute name");
                    t.transition(Data);
                    break;
                default:
                    t.error("unexpected character in attribute name");
                    t.tagPending.appendAttributeName(c);
                    break;
            }
        }
    },
    AfterAttributeName {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    break;
                case '/':
                    t.transition(SelfClosingStartTag);
                    break;
                case '=':
                    t.transition(BeforeAttributeValue);
                    break;
                case '>':
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file after attribute name");
                    t.transition(Data);
                    break;
                default:
                    t.tagPending.newAttribute();
                    r.unconsume();
                    t.transition(AttributeName);
                    break;
            }
        }
    },
    BeforeAttributeValue {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    break;
                case '"':
                    t.transition(AttributeValueDoubleQuoted);
                    break;
                case '\'':
                    t.transition(AttributeValueSingleQuoted);
                    break;
                case '>':
                    t.error("missing attribute value");
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file before attribute value");
                    t.transition(Data);
                    break;
                default:
                    r.unconsume();
                    t.transition(AttributeValueUnquoted);
                    break;
            }
        }
    },
    AttributeValueDoubleQuoted {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            readQuotedValue(t, r, '"');
        }
    },
    AttributeValueSingleQuoted {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            readQuotedValue(t, r, '\'');
        }
    },
    AttributeValueUnquoted {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.tagPending.appendAttributeValue(r.consumeToAny('\t', '\n', '\r', '\f', ' ', '&', '>', '\u0000'));
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    t.transition(BeforeAttributeName);
                    break;
                case '&':
                    String reference = t.consumeCharacterReference(true);
                    t.tagPending.appendAttributeValue(reference != null ? reference : "&");
                    break;
                case '>':
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file in attribute value");
                    t.transition(Data);
                    break;
                default:
                    t.tagPending.appendAttributeValue(c == '\u0000' ? Tokeniser.replacement() : c);
                    break;
            }
        }
    },
    AfterAttributeValueQuoted {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            char c = r.consume();
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                case ' ':
                    t.transition(BeforeAttributeName);
                    break;
                case '/':
                    t.transition(SelfClosingStartTag);
                    break;
                case '>':
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file after attribute value");
                    t.transition(Data);
                    break;
                default:
                    t.error("missing whitespace between attributes");
                    r.unconsume();
                    t.transition(BeforeAttributeName);
                    break;
            }
        }
    },
    SelfClosingStartTag {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            char c = r.consume();
            switch (c) {
                case '>':
                    t.tagPending.selfClosing = true;
                    t.emitTagPending();
                    t.transition(Data);
                    break;
                case CharacterReader.EOF:
                    t.error("end of file in tag");
                    t.transition(Data);
                    break;
                default:
                    r.unconsume();
                    t.error("unexpected character after /");
                    t.transition(BeforeAttributeName);
                    break;
            }
        }
    },
    BogusComment {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.commentPending.data.append(r.consumeTo('>'));
            r.consume();
            t.emitCommentPending();
            t.transition(Data);
        }
    },
    MarkupDeclarationOpen {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            if (r.matchConsume("--")) {
                t.createCommentPending();
                t.transition(Comment);
            } else if (r.matchConsumeIgnoreCase("DOCTYPE")) {
                t.transition(Doctype);
            } else if (r.matchConsume("[CDATA[")) {
                t.transition(CdataSection);
            } else {
                t.error("unexpected markup declaration");
                t.createCommentPending();
                t.transition(BogusComment);
            }
        }
    },
    Comment {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.commentPending.data.append(r.consumeTo("-->"));
            if (!r.matchConsume("-->")) {
                t.error("end of file in comment");
            }
            t.emitCommentPending();
            t.transition(Data);
        }
    },
    Doctype {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.createDoctypePending();
            DoctypeToken doctype = t.doctypePending;
            String text = r.consumeTo('>').trim();
            r.consume();
            int nameEnd = 0;
            while (nameEnd < text.length() && !Character.isWhitespace(text.charAt(nameEnd))) {
                nameEnd++;
            }
            doctype.name.append(ParserSettings.lowerCase(text.substring(0, nameEnd)));
            String rest = text.substring(nameEnd).trim();
            String keyword = ParserSettings.lowerCase(rest);
            String first = quoted(rest, 0);
            if (keyword.startsWith("public")) {
                if (first != null) {
                    doctype.publicIdentifier.append(first);
                    int open = 0;
                    while (rest.charAt(open) != '"' && rest.charAt(open) != '\'') {
                        open++;
                    }
                    String second = quoted(rest, open + first.length() + 2);
                    if (second != null) {
                        doctype.systemIdentifier.append(second);
                    }
                }
            } else if (keyword.startsWith("system") && first != null) {
                doctype.systemIdentifier.append(first);
            }
            t.emitDoctypePending();
            t.transition(Data);
        }
    },
    CdataSection {
        @Override
        public void read(Tokeniser t, CharacterReader r) {
            t.emit(r.consumeTo("]]>"));
            r.matchConsume("]]>");
            t.transition(Data);
        }
    };

    /**
     * Consumes input in this state; the caller loops until a token is pending.
     */
    public abstract void read(Tokeniser t, CharacterReader r);

    /**
     * After the raw text of script, style, title or textarea: either the end of input or the
     * "</" of the element's end tag follows.
     */
    static void leaveRawText(Tokeniser t, CharacterReader r) {
        if (r.isEmpty()) {
            t.transition(Data);
        } else {
            // Step over the "</" the reader stopped at.
            r.advance();
            r.advance();
            t.transition(EndTagOpen);
        }
    }

    static void readQuotedValue(Tokeniser t, CharacterReader r, char quote) {
        t.tagPending.appendAttributeValue(r.consumeToAny(quote, '&', '\u0000'));
        char c = r.consume();
        if (c == quote) {
            t.transition(AfterAttributeValueQuoted);
        } else if (c == '&') {
            String reference = t.consumeCharacterReference(true);
            t.tagPending.appendAttributeValue(reference != null ? reference : "&");
        } else if (c == '\u0000') {
            t.tagPending.appendAttributeValue(Tokeniser.replacement());
        } else {
            t.error("end of file in attribute value");
            t.transition(Data);
        }
    }

    /**
     * The text between the first pair of matching quotes at or after from, or null.
     */
    static String quoted(String text, int from) {
        for (int i = Math.max(from, 0); i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\'') {
                int end = text.indexOf(c, i + 1);
                return end == -1 ? text.substring(i + 1) : text.substring(i + 1, end);
            }
        }
        return null;
    }
}
