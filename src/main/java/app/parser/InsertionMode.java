/*
 * Builds the document tree as a state machine: each constant's process method takes one token and
 * the shared HtmlTreeBuilder, then inserts, merges or rejects the token and may set tb.state to
 * another constant. When a mode cannot place a token, it usually sets the new state first and then
 * calls tb.process, so the same token is handled again by the next mode. Some branches instead
 * call InBody or InHead directly and leave tb.state unchanged. Most branches return false when a
 * token is rejected with an error and true when it is consumed, and a reprocessed token passes the
 * inner result through. Across modes the code reads and writes the builder's stack, headElement,
 * formElement, formattingElements and framesetOk.
 */
package app.parser;

import java.util.ArrayList;

import app.tokens.Token;

import org.jsoup.nodes.Element;

/**
 * The tree builder's insertion modes. Each decides where a token goes and may switch the mode
 * and hand the token on ("reprocess").
 */
public enum InsertionMode {
    /**
     * Skips whitespace and keeps comments. An optional doctype is inserted and then leads to
     * BeforeHtml.
     */
    Initial {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            if (HtmlTreeBuilder.isWhitespace(t)) {
                return true;
            }
            if (t.type == Token.COMMENT) {
                tb.insertComment((CommentToken) t);
                return true;
            }
            if (t.type == Token.DOCTYPE) {
                tb.insertDoctype((DoctypeToken) t);
                tb.state = BeforeHtml;
                return true;
            }
            // Any other token switches to BeforeHtml before tb.process is called, so BeforeHtml
            // handles the token rather than this mode again. Input with no doctype therefore moves
            // straight on to the html step.
            tb.state = BeforeHtml;
            return tb.process(t);
        }
    },
    BeforeHtml {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            // Only the first doctype counts; a later one is an error and is dropped.
            if (t.type == Token.DOCTYPE) {
                tb.error("unexpected doctype");
                return false;
            }
            if (t.type == Token.COMMENT) {
                tb.insertComment((CommentToken) t);
                return true;
            }
            if (HtmlTreeBuilder.isWhitespace(t)) {
                return true;
            }
            if (isStart(t, "html")) {
                tb.insert((TagToken) t);
                tb.state = BeforeHead;
                return true;
            }
            // Stray end tags are dropped here, except head, body, html and br. Those four fall
            // through, so an html element is implied and the end tag is then reprocessed in
            // BeforeHead.
            if (t.type == Token.END_TAG && !isEnd(t, "head", "body", "html", "br")) {
                tb.error("unexpected end tag");
                return false;
            }
            // Implied root: text such as "hi" before any tag creates an html element, moves to
            // BeforeHead and hands "hi" on to it.
            tb.insertStartTag("html");
            tb.state = BeforeHead;
            return tb.process(t);
        }
    },
    BeforeHead {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            if (HtmlTreeBuilder.isWhitespace(t)) {
                return true;
            }
            if (t.type == Token.COMMENT) {
                tb.insertComment((CommentToken) t);
                return true;
            }
            if (t.type == Token.DOCTYPE) {
                tb.error("unexpected doctype");
                return false;
            }
            // A repeated html start tag goes to InBody, which merges its attributes into the root
            // element; tb.state stays BeforeHead.
            if (isStart(t, "html")) {
                return InBody.process(t, tb);
            }
            if (isStart(t, "head")) {
                // The head element is remembered in headElement so that AfterHead can push it back
                // onto the stack for late head content.
                tb.headElement = tb.insert((TagToken) t);
                tb.state = InHead;
                return true;
            }
            if (t.type == Token.END_TAG && !isEnd(t, "head", "body", "html", "br")) {
                tb.error("unexpected end tag");
                return false;
            }
            // Implied head: for example a title tag or text that comes before any head tag creates
            // a head element and is then reprocessed in InHead.
            tb.headElement = tb.insertStartTag("head");
            tb.state = InHead;
            return tb.process(t);
        }
    },
    InHead {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            // Unlike the two earlier modes, whitespace here is kept as text rather than skipped.
            if (HtmlTreeBuilder.isWhitespace(t)) {
                tb.insertCharacters((CharacterToken) t);
                return true;
            }
            switch (t.type) {
                case Token.COMMENT:
                    tb.insertComment((CommentToken) t);
                    return true;
                case Token.DOCTYPE:
                    tb.error("unexpected doctype");
                    return false;
                case Token.START_TAG: {
                    String name = ((TagToken) t).normalName;
                    if (name.equals("html")) {
                        return InBody.process(t, tb);
                    }
                    if (name.equals("head")) {
                        tb.error("unexpected head");
                        return false;
                    }
                    // Head-type tags and noscript are inserted where they stand. A base element
                    // also goes to maybeSetBaseUri, so later URL handling can use its address.
                    if (HtmlTreeBuilder.HEAD_TAGS.contains(name) || name.equals("noscript")) {
                        Element element = tb.insert((TagToken) t);
                        if (name.equals("base")) {
                            tb.maybeSetBaseUri(element);
                        }
                        return true;
                    }
                    // Any other start tag breaks to the shared exit below, which closes the head
                    // and reprocesses the tag.
                    break;
                }
                case Token.END_TAG: {
                    String name = ((TagToken) t).normalName;
                    if (name.equals("head")) {
                        tb.popUntil("head");
                        tb.state = AfterHead;
                        return true;
                    }
                    // A noscript end tag pops only when noscript is the current element. Otherwise
                    // it falls to the check below, which rejects it because noscript is not one of
                    // the three allowed names.
                    if (name.equals("noscript") && tb.currentIs("noscript")) {
                        tb.pop();
                        return true;
                    }
                    // Only body, html and br end tags survive here; they leave through the exit
                    // and are reprocessed in AfterHead.
                    if (!isEnd(t, "body", "html", "br")) {
                        tb.error("unexpected end tag");
                        return false;
                    }
                    break;
                }
                default:
                    break;
            }
            // Shared exit: for example a div start tag inside the head closes the head and moves
            // to AfterHead. AfterHead implies a body, and InBody finally inserts the div.
            tb.popUntil("head");
            tb.state = AfterHead;
            return tb.process(t);
        }
    },
    AfterHead {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            if (HtmlTreeBuilder.isWhitespace(t)) {
                tb.insertCharacters((CharacterToken) t);
                return true;
            }
            switch (t.type) {
                case Token.COMMENT:
                    tb.insertComment((CommentToken) t);
                    return true;
                case Token.DOCTYPE:
                    tb.error("unexpected doctype");
                    return false;
                case Token.START_TAG: {
                    String name = ((TagToken) t).normalName;
                    if (name.equals("html")) {
                        return InBody.process(t, tb);
                    }
                    // Body and frameset start tags are both inserted as written and lead to
                    // InBody; either one clears framesetOk.
                    if (name.equals("body") || name.equals("frameset")) {
                        tb.insert((TagToken) t);
                        tb.framesetOk = false;
                        tb.state = InBody;
                        return true;
                    }
                    if (HtmlTreeBuilder.HEAD_TAGS.contains(name)) {
                        // Head content after the head goes back into the head element.
                        tb.error("head content after head");
                        // The push, the InHead call and the removal must happen in this order.
                        // Only while headElement is on the stack does InHead insert into it, and
                        // it is taken off again whatever InHead returned. A meta tag after the
                        // head end tag thus ends up inside head.
                        ArrayList<Element> stack = tb.stack;
                        stack.add(tb.headElement);
                        boolean processed = InHead.process(t, tb);
                        tb.removeFromStack(tb.headElement);
                        return processed;
                    }
                    if (name.equals("head")) {
                        tb.error("unexpected head");
                        return false;
                    }
                    break;
                }
                case Token.END_TAG:
                    if (!isEnd(t, "body", "html", "br")) {
                        tb.error("unexpected end tag");
                        return false;
                    }
                    break;
                default:
                    break;
            }
            // Implied body: unlike an explicit body tag, this path sets framesetOk to true before
            // reprocessing the token in InBody.
            tb.insertStartTag("body");
            tb.framesetOk = true;
            tb.state = InBody;
            return tb.process(t);
        }
    },
    InBody {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            switch (t.type) {
                // Only non-whitespace text clears framesetOk; whitespace is inserted without
                // changing it.
                case Token.CHARACTER:
                    if (!HtmlTreeBuilder.isWhitespace(t)) {
                        tb.framesetOk = false;
                    }
                    tb.insertCharacters((CharacterToken) t);
                    return true;
                case Token.COMMENT:
                    tb.insertComment((CommentToken) t);
                    return true;
                case Token.DOCTYPE:
                    tb.error("unexpected doctype");
                    return false;
                case Token.START_TAG:
                    return startTag((TagToken) t, tb);
                case Token.END_TAG:
                    return endTag((TagToken) t, tb);
                // EOF and any other token type are accepted with no action.
                default:
                    return true;
            }
        }

        private boolean startTag(TagToken tag, HtmlTreeBuilder tb) {
            String name = tag.normalName;
            // A second html start tag merges its attributes into stack.get(0), the root, when the
            // stack is not empty. It returns false either way.
            if (name.equals("html")) {
                tb.error("unexpected html");
                if (!tb.stack.isEmpty()) {
                    HtmlTreeBuilder.mergeAttributes(tag, tb.stack.get(0));
                }
                return false;
            }
            // Head-type tags seen in the body are handled by InHead without a state change, so
            // they are inserted at the current position in the body.
            if (HtmlTreeBuilder.HEAD_TAGS.contains(name)) {
                return InHead.process(tag, tb);
            }
            if (name.equals("body")) {
                tb.error("unexpected body");
                // A second body start tag merges its attributes only when stack index 1 holds a
                // body element.
                if (tb.stack.size() > 1 && tb.stack.get(1).normalName().equals("body")) {
                    tb.framesetOk = false;
                    HtmlTreeBuilder.mergeAttributes(tag, tb.stack.get(1));
                }
                return false;
            }
            // Walks the stack from the top down to index 1, so the root is never examined, looking
            // for an open item of the same list kind. li closes li, while dd or dt closes either
            // dd or dt. The walk stops at any SPECIAL element other than address, div and p.
            // Example: with stack html, body, ul, li, a new li finds the open li, closes it, and
            // the new li becomes its sibling.
            if (name.equals("li") || name.equals("dd") || name.equals("dt")) {
                tb.framesetOk = false;
                for (int i = tb.stack.size() - 1; i > 0; i--) {
                    Element element = tb.stack.get(i);
                    String elementName = element.normalName();
                    boolean sameList = name.equals("li") ? elementName.equals("li") : (elementName.equals("dd") || elementName.equals("dt"));
                    if (sameList) {
                        tb.generateImpliedEndTags(elementName);
                        tb.popUntil(element);
                        break;
                    }
                    if (HtmlTreeBuilder.SPECIAL.contains(elementName) && !elementName.equals("address") && !elementName.equals("div") && !elementName.equals("p")) {
                        break;
                    }
                }
                // An open p in button scope is closed first, so the list item is not placed inside
                // the paragraph.
                tb.closePIfInButtonScope();
                tb.insert(tag);
                return true;
            }
            if (name.equals("form")) {
                // Only one form is tracked at a time: while formElement is set, a further form
                // start tag is rejected.
                if (tb.formElement != null) {
                    tb.error("nested form");
                    return false;
                }
                tb.closePIfInButtonScope();
                tb.formElement = tb.insert(tag);
                return true;
            }
            // A tag in CLOSES_P closes an open p first. When a heading is the current element and
            // another heading starts, the outer one is popped, so h1 followed by h2 gives two
            // sibling headings.
            if (HtmlTreeBuilder.CLOSES_P.contains(name)) {
                tb.closePIfInButtonScope();
                if (HtmlTreeBuilder.HEADINGS.contains(name) && tb.currentElement() != null && HtmlTreeBuilder.HEADINGS.contains(tb.currentElement().normalName())) {
                    tb.error("nested heading");
                    tb.pop();
                }
                if (name.equals("hr") || name.equals("pre") || name.equals("listing") || name.equals("table")) {
                    tb.framesetOk = false;
                }
                tb.insert(tag);
                return true;
            }
            // Before a new a element is inserted, the most recent a in formattingElements is
            // popped from the stack together with anything above it. As a result the links end up
            // as siblings, not nested.
            if (name.equals("a")) {
                for (int i = tb.formattingElements.size() - 1; i >= 0; i--) {
                    Element open = tb.formattingElements.get(i);
                    if (open.normalName().equals("a")) {
                        tb.error("nested link");
                        tb.popUntil(open);
                        tb.removeFromStack(open);
                        break;
                    }
                }
            }
            // option and optgroup start tags close an option only when it is the current element.
            if (name.equals("option") || name.equals("optgroup")) {
                if (tb.currentIs("option")) {
                    tb.pop();
                }
            }
            // A new row closes an open tr in scope, and a new cell closes an open td or th. The
            // tag then falls through to the generic insert below.
            if (name.equals("tr")) {
                if (tb.inScope("tr")) {
                    tb.popUntil("tr");
                }
            } else if (name.equals("td") || name.equals("th")) {
                if (tb.inScope("td", "th")) {
                    tb.popUntil("td", "th");
                }
            }
            if (name.equals("textarea") || name.equals("iframe") || name.equals("select") || HtmlTreeBuilder.VOID.contains(name)) {
                tb.framesetOk = false;
            }
            // Renaming through name() updates tagName and normalName together, so the checks and
            // the insert below see "img".
            if (name.equals("image")) {
                tb.error("image should be img");
                tag.name("img");
            }
            Element element = tb.insert(tag);
            // The element joins formattingElements only when FORMATTING lists its name and the
            // insert left it as the current element.
            if (HtmlTreeBuilder.FORMATTING.contains(element.normalName()) && tb.currentElement() == element) {
                tb.formattingElements.add(element);
            }
            return true;
        }

        private boolean endTag(TagToken tag, HtmlTreeBuilder tb) {
            String name = tag.normalName;
            // A body end tag only switches to AfterBody when body is in scope; it pops nothing.
            if (name.equals("body")) {
                if (!tb.inScope("body")) {
                    tb.error("unexpected body end");
                    return false;
                }
                tb.state = AfterBody;
                return true;
            }
            // An html end tag does the same scope check, then reprocesses itself in AfterBody,
            // which moves on to AfterAfterBody.
            if (name.equals("html")) {
                if (!tb.inScope("body")) {
                    tb.error("unexpected html end");
                    return false;
                }
                tb.state = AfterBody;
                return tb.process(tag);
            }
            // With no p in button scope, an empty p is inserted so the end tag has something to
            // close. A lone p end tag thus yields an empty paragraph.
            if (name.equals("p")) {
                if (!tb.inButtonScope("p")) {
                    tb.error("unexpected p end");
                    tb.insertStartTag("p");
                }
                tb.generateImpliedEndTags("p");
                tb.popUntil("p");
                return true;
            }
            if (name.equals("li") || name.equals("dd") || name.equals("dt")) {
                if (!tb.inScope(name)) {
                    tb.error("unexpected list item end");
                    return false;
                }
                tb.generateImpliedEndTags(name);
                tb.popUntil(name);
                return true;
            }
            // Any heading end tag closes whichever heading is open: an h2 end tag closes an open
            // h1.
            if (HtmlTreeBuilder.HEADINGS.contains(name)) {
                if (!tb.inScope("h1", "h2", "h3", "h4", "h5", "h6")) {
                    tb.error("unexpected heading end");
                    return false;
                }
                tb.generateImpliedEndTags(name);
                tb.popUntil("h1", "h2", "h3", "h4", "h5", "h6");
                return true;
            }
            if (name.equals("form")) {
                Element form = tb.formElement;
                // formElement is cleared before the checks, so even a rejected form end tag lets a
                // later form start. The form is removed from the stack directly rather than popped
                // to, so elements opened inside it stay on the stack.
                tb.formElement = null;
                if (form == null || !tb.stack.contains(form)) {
                    tb.error("unexpected form end");
                    return false;
                }
                tb.generateImpliedEndTags(null);
                tb.removeFromStack(form);
                return true;
            }
            if (HtmlTreeBuilder.CLOSED_IN_SCOPE.contains(name)) {
                // A block end tag also closes the elements still open inside the block.
                if (!tb.inScope(name)) {
                    // A name in CLOSED_IN_SCOPE with no open element of that name in scope is an
                    // error, and the tag is dropped.
                    tb.error("unexpected end tag");
                    return false;
                }
                tb.generateImpliedEndTags(null);
                tb.popUntil(name);
                return true;
            }
            if (name.equals("br")) {
                tb.error("br end tag");
                // A br end tag is treated as a br start tag: a fresh StartTagToken is built and
                // inserted through startTag.
                StartTagToken br = new StartTagToken();
                br.name("br");
                return startTag(br, tb);
            }
            // Any other end tag closes the nearest open element of that name, unless a special
            // element stands in between.
            for (int i = tb.stack.size() - 1; i >= 0; i--) {
                // Example: with stack html, body, b, i, an end tag for b passes i only if i is not
                // SPECIAL, then pops up to and including b. If the walk reaches the bottom with no
                // match, it returns false without recording an error.
                Element element = tb.stack.get(i);
                String elementName = element.normalName();
                if (elementName.equals(name)) {
                    tb.generateImpliedEndTags(name);
                    tb.popUntil(element);
                    return true;
                }
                if (HtmlTreeBuilder.SPECIAL.contains(elementName)) {
                    tb.error("unexpected end tag");
                    return false;
                }
            }
            return false;
        }
    },
    /**
     * Collects character tokens into the current element. Any end tag, whatever its name, pops
     * that element and restores originalState. EOF does the same and then reprocesses the EOF.
     * Other tokens are accepted and ignored.
     */
    Text {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            if (t.type == Token.CHARACTER) {
                tb.insertCharacters((CharacterToken) t);
                return true;
            }
            if (t.type == Token.EOF) {
                tb.error("end of file in text");
                tb.pop();
                tb.state = tb.originalState;
                return tb.process(t);
            }
            if (t.type == Token.END_TAG) {
                tb.pop();
                tb.state = tb.originalState;
            }
            return true;
        }
    },
    AfterBody {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            if (HtmlTreeBuilder.isWhitespace(t)) {
                // Whitespace after the body end tag is still inserted through InBody.
                return InBody.process(t, tb);
            }
            if (t.type == Token.COMMENT) {
                // Comments here are appended to stack.get(0), the root, rather than to the current
                // element.
                tb.stack.get(0).appendChild(new org.jsoup.nodes.Comment(((CommentToken) t).data.toString()));
                return true;
            }
            if (t.type == Token.DOCTYPE) {
                tb.error("unexpected doctype");
                return false;
            }
            if (isStart(t, "html")) {
                return InBody.process(t, tb);
            }
            if (isEnd(t, "html")) {
                tb.state = AfterAfterBody;
                return true;
            }
            if (t.type == Token.EOF) {
                return true;
            }
            // Any other content is an error, yet it goes back to InBody and is reprocessed, so
            // text after the body end tag still lands in the body.
            tb.error("content after body");
            tb.state = InBody;
            return tb.process(t);
        }
    },
    AfterAfterBody {
        @Override
        boolean process(Token t, HtmlTreeBuilder tb) {
            if (t.type == Token.COMMENT) {
                // Comments after the html end tag become children of the document node itself.
                tb.document.appendChild(new org.jsoup.nodes.Comment(((CommentToken) t).data.toString()));
                return true;
            }
            // Doctype, whitespace and html start tags are handed to InBody, where a doctype is
            // rejected as an error.
            if (t.type == Token.DOCTYPE || HtmlTreeBuilder.isWhitespace(t) || isStart(t, "html")) {
                return InBody.process(t, tb);
            }
            if (t.type == Token.EOF) {
                return true;
            }
            tb.error("content after html");
            tb.state = InBody;
            return tb.process(t);
        }
    };

    /**
     * Handles one token for this mode; tb.state may change as a side effect.
     */
    abstract boolean process(Token t, HtmlTreeBuilder tb);

    static boolean isStart(Token t, String name) {
        // The cast happens only after the type check has passed, and the comparison uses the
        // lower-cased normalName.
        return t.type == Token.START_TAG && name.equals(((TagToken) t).normalName);
    }

    /**
     * Returns false for anything that is not an end tag. Otherwise it matches the lower-cased name
     * against any of the given names, so an uppercase BR end tag matches "br".
     */
    static boolean isEnd(Token t, String... names) {
        if (t.type != Token.END_TAG) {
            return false;
        }
        String tagName = ((TagToken) t).normalName;
        for (String name : names) {
            if (name.equals(tagName)) {
                return true;
            }
        }
        return false;
    }
}
