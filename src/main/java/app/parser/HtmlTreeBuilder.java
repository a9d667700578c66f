/*
 * Turns tokens into a jsoup element tree: process passes each token, with this builder, to the
 * current InsertionMode, which uses the helpers here to insert nodes, push and pop the
 * open-element stack and test scopes. New nodes go under the top of the stack, or onto the
 * document itself when the stack is empty. Inserting a raw-text or RcData element switches both
 * the tokeniser and the insertion mode to text handling, keeping the previous mode in
 * originalState. The public fields are the per-parse state shared with the tokeniser and the
 * insertion modes; process and the helpers read state, stack, settings and the other fields
 * without null checks.
 */
package app.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.html.HtmlDocument;
import app.markup.HtmlParser;
import app.tokens.Token;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.DocumentType;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;

/**
 * Builds the document tree from the tokeniser's tokens, following the HTML insertion modes in a
 * simplified form: implied html, head and body elements, head content, auto-closed paragraphs
 * and list items, void elements and raw text elements. The per-parse state is set up by
 * ContextUtils.parseHtml before the first token.
 */
public class HtmlTreeBuilder {
    /**
     * Only VOID, IMPLIED_END and SCOPE_BOUNDARY are read by this class's own methods; names are
     * compared in their normalized form.
     */
    static final Set<String> HEAD_TAGS = set("base", "basefont", "bgsound", "command", "link", "meta", "noframes", "script", "style", "title");
    static final Set<String> CLOSES_P = set("address", "article", "aside", "blockquote", "center", "details", "dialog", "dir", "div", "dl",
            "fieldset", "figcaption", "figure", "footer", "header", "hgroup", "main", "menu", "nav", "ol", "p", "section", "summary", "ul",
            "pre", "listing", "form", "table", "hr", "h1", "h2", "h3", "h4", "h5", "h6", "xmp", "li", "dd", "dt");
    static final Set<String> CLOSED_IN_SCOPE = set("address", "article", "aside", "blockquote", "button", "center", "details", "dialog", "dir",
            "div", "dl", "fieldset", "figcaption", "figure", "footer", "header", "hgroup", "listing", "main", "menu", "nav", "ol", "pre",
            "section", "select", "summary", "ul", "table", "tbody", "thead", "tfoot", "tr", "td", "th");
    static final Set<String> HEADINGS = set("h1", "h2", "h3", "h4", "h5", "h6");
    static final Set<String> FORMATTING = set("a", "b", "big", "code", "em", "font", "i", "nobr", "s", "small", "strike", "strong", "tt", "u");
    /**
     * Void elements are inserted without being pushed, so nothing is ever appended under them
     * through the stack.
     */
    static final Set<String> VOID = set("area", "base", "basefont", "bgsound", "br", "col", "command", "embed", "hr", "img", "input", "keygen",
            "link", "meta", "param", "source", "track", "wbr");
    /**
     * generateImpliedEndTags pops these off the top; for example, with div, ul, li, p open and
     * except "p", it stops at p at once and pops nothing.
     */
    static final Set<String> IMPLIED_END = set("dd", "dt", "li", "optgroup", "option", "p", "rb", "rp", "rt", "rtc");
    /**
     * inScope stops searching down the stack at these, so an element below an open table or td
     * counts as out of scope.
     */
    static final Set<String> SCOPE_BOUNDARY = set("applet", "caption", "html", "marquee", "object", "table", "td", "th", "template");
    static final Set<String> SPECIAL = set("address", "applet", "area", "article", "aside", "base", "basefont", "bgsound", "blockquote", "body",
            "br", "button", "caption", "center", "col", "colgroup", "command", "dd", "details", "dir", "div", "dl", "dt", "embed", "fieldset",
            "figcaption", "figure", "footer", "form", "frame", "frameset", "h1", "h2", "h3", "h4", "h5", "h6", "head", "header", "hgroup", "hr",
            "html", "iframe", "img", "input", "li", "link", "listing", "marquee", "menu", "meta", "nav", "noembed", "noframes", "noscript",
            "object", "ol", "p", "param", "plaintext", "pre", "script", "section", "select", "style", "summary", "table", "tbody", "td",
            "textarea", "tfoot", "th", "thead", "title", "tr", "ul", "wbr", "xmp");

    public HtmlDocument document;
    public HtmlParser parser;
    public ParserSettings settings;
    public CharacterReader reader;
    public Tokeniser tokeniser;
    public Token currentToken;
    /**
     * Open elements, outermost first; the last entry is the current element that receives inserted
     * nodes.
     */
    public ArrayList<Element> stack;
    /**
     * Tag objects by normalized name, filled lazily by tagFor.
     */
    public HashMap<String, Tag> seenTags;
    public String baseUri;
    public InsertionMode state;
    /**
     * The mode that was in force before insert switched to Text for a raw-text or RcData element.
     */
    public InsertionMode originalState;
    /**
     * Set once by maybeSetBaseUri, so later base elements are ignored.
     */
    public boolean baseUriSet;
    public Element headElement;
    public Element formElement;
    /**
     * pop and removeFromStack remove an element from this list as well as from the stack.
     */
    public ArrayList<Element> formattingElements;
    public ArrayList<InsertionMode> templateModes;
    public ArrayList<String> pendingTableCharacters;
    public EndTagToken endTag;
    public boolean framesetOk;
    public boolean fosterInserts;

    /**
     * Builds a new HashSet on each call; popUntil and inScope call it on every use.
     */
    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Hands one token to the current insertion mode. Returns false when the token was ignored as
     * a parse error.
     */
    public boolean process(Token token) {
        // The token is stored first, so it is available in currentToken while the mode handles it.
        currentToken = token;
        return state.process(token, this);
    }

    /**
     * Null on an empty stack, which insertNode treats as appending directly to the document.
     */
    Element currentElement() {
        int size = stack.size();
        return size > 0 ? stack.get(size - 1) : null;
    }

    /**
     * Compares with normalName, so the argument must be given as a normalized name.
     */
    boolean currentIs(String normalName) {
        Element current = currentElement();
        return current != null && current.normalName().equals(normalName);
    }

    /**
     * The message is kept with the reader's position only when the error list is a ParseErrorList,
     * otherwise it is dropped; position 0 is used when no reader is set.
     */
    void error(String message) {
        if (parser.errors instanceof ParseErrorList) {
            ((ParseErrorList) parser.errors).error(reader != null ? reader.pos() : 0, message);
        }
    }

    /**
     * Each distinct name goes through Tag.valueOf once per builder; repeated names reuse the
     * cached Tag.
     */
    Tag tagFor(String name) {
        Tag tag = seenTags.get(name);
        if (tag == null) {
            tag = Tag.valueOf(name, settings.toParseSettings());
            seenTags.put(name, tag);
        }
        return tag;
    }

    /**
     * Inserts the element of a start tag at the current position. Void and self-closed elements
     * are not pushed; script, style, title and textarea switch the tokeniser to raw text.
     */
    Element insert(TagToken startTag) {
        String name = settings.normalizeTag(startTag.tagName);
        // Cloning keeps the element from sharing its Attributes object with the token.
        Attributes attributes = startTag.attributes != null ? startTag.attributes.clone() : new Attributes();
        Element element = new Element(tagFor(name), baseUri, attributes);
        // The element is attached under the current element before being pushed, so it becomes a
        // child of its parent and not of itself.
        insertNode(element);
        String normalName = element.normalName();
        // A br, an img/ or any known-empty tag stays off the stack but is still returned to the
        // caller.
        if (startTag.selfClosing || VOID.contains(normalName) || element.tag().isEmpty()) {
            return element;
        }
        stack.add(element);
        if (normalName.equals("script") || normalName.equals("style") || normalName.equals("xmp") || normalName.equals("iframe")
                || normalName.equals("noembed") || normalName.equals("noframes")) {
            tokeniser.transition(TokeniserState.RawText);
            // originalState must be assigned before state is overwritten, or the prior mode would
            // be lost.
            originalState = state;
            state = InsertionMode.Text;
        } else if (normalName.equals("title") || normalName.equals("textarea")) {
            tokeniser.transition(TokeniserState.RcData);
            originalState = state;
            state = InsertionMode.Text;
        }
        return element;
    }

    Element insertStartTag(String name) {
        // A start tag carrying only a name; it goes through insert, so the void and raw-text rules
        // still apply.
        StartTagToken token = new StartTagToken();
        token.name(name);
        return insert(token);
    }

    void insertNode(Node node) {
        Element current = currentElement();
        if (current == null) {
            document.appendChild(node);
        } else {
            current.appendChild(node);
        }
    }

    void insertComment(CommentToken comment) {
        // The comment text is copied out of the token's builder with toString.
        insertNode(new Comment(comment.data.toString()));
    }

    /**
     * Doctypes always go on the document, whatever element is open.
     */
    void insertDoctype(DoctypeToken doctype) {
        document.appendChild(new DocumentType(doctype.name.toString(), doctype.publicIdentifier.toString(), doctype.systemIdentifier.toString()));
    }

    /**
     * Character data goes into script and style as data, elsewhere as text; text right after
     * text is joined into one node.
     */
    void insertCharacters(CharacterToken characters) {
        Element current = currentElement();
        // With no open element the characters are dropped, not added to the document.
        if (current == null) {
            return;
        }
        String data = characters.data;
        String name = current.normalName();
        // Script and style receive the data unchanged as DataNodes, each appended separately and
        // never merged with earlier data.
        if (name.equals("script") || name.equals("style")) {
            current.appendChild(new DataNode(data));
            return;
        }
        int count = current.childNodeSize();
        // Example: a TextNode "a" followed by a token "b" leaves one TextNode "ab" instead of two.
        if (count > 0 && current.childNode(count - 1) instanceof TextNode) {
            TextNode last = (TextNode) current.childNode(count - 1);
            last.text(last.getWholeText() + data);
            return;
        }
        current.appendChild(new TextNode(data));
    }

    /**
     * The first base element with an href sets the document's base URI.
     */
    void maybeSetBaseUri(Element base) {
        if (baseUriSet) {
            return;
        }
        // absUrl gives an empty string when href is missing or cannot be made absolute, so such a
        // base is skipped and a later one may still set the URI.
        String href = base.absUrl("href");
        if (href.length() != 0) {
            // Both the builder's baseUri, used by insert for new elements, and the document's are
            // updated.
            baseUri = href;
            baseUriSet = true;
            document.setBaseUri(href);
        }
    }

    Element pop() {
        // Throws IndexOutOfBoundsException on an empty stack, so the loops here check isEmpty
        // before each call.
        Element element = stack.remove(stack.size() - 1);
        formattingElements.remove(element);
        return element;
    }

    /**
     * Pops through the first element with one of the names, including it, and empties the whole
     * stack when none is open; with html, body, ul, li, p open, popUntil("li") pops p and li and
     * leaves ul current.
     */
    void popUntil(String... names) {
        Set<String> targets = set(names);
        while (!stack.isEmpty()) {
            Element element = pop();
            if (targets.contains(element.normalName())) {
                return;
            }
        }
    }

    /**
     * Matches by identity; if target is not on the stack, every element is popped.
     */
    void popUntil(Element target) {
        while (!stack.isEmpty()) {
            if (pop() == target) {
                return;
            }
        }
    }

    /**
     * Unlike pop, removes the element from any depth and leaves the elements above it open.
     */
    void removeFromStack(Element element) {
        stack.remove(element);
        formattingElements.remove(element);
    }

    /**
     * Searches from the top down; the target test comes before the boundary test, so a boundary
     * name asked for itself is found. With html, body, table, tr, td, p open, inScope("p") is
     * true, while inScope("div") reaches td and returns false.
     */
    boolean inScope(String... names) {
        Set<String> targets = set(names);
        for (int i = stack.size() - 1; i >= 0; i--) {
            String name = stack.get(i).normalName();
            if (targets.contains(name)) {
                return true;
            }
            if (SCOPE_BOUNDARY.contains(name)) {
                return false;
            }
        }
        return false;
    }

    /**
     * Like inScope for one name, with button as an extra boundary, so a p below an open button is
     * not found.
     */
    boolean inButtonScope(String name) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            String elementName = stack.get(i).normalName();
            if (elementName.equals(name)) {
                return true;
            }
            if (SCOPE_BOUNDARY.contains(elementName) || elementName.equals("button")) {
                return false;
            }
        }
        return false;
    }

    /**
     * Passing null pops every implied-end element on top, since no name equals null.
     */
    void generateImpliedEndTags(String except) {
        while (!stack.isEmpty()) {
            String name = currentElement().normalName();
            if (!IMPLIED_END.contains(name) || name.equals(except)) {
                return;
            }
            pop();
        }
    }

    /**
     * Pops implied-end elements other than p, then pops through the p; with body, p, span open,
     * span is not an implied-end element, so generate stops at once and popUntil pops span and p.
     */
    void closePIfInButtonScope() {
        if (inButtonScope("p")) {
            generateImpliedEndTags("p");
            popUntil("p");
        }
    }

    /**
     * Copies the attributes of a repeated html or body start tag that the element lacks.
     */
    static void mergeAttributes(TagToken token, Element element) {
        // A token without attributes leaves the element unchanged; attributes the element already
        // has always win over the token's.
        if (token.attributes == null) {
            return;
        }
        for (Attribute attribute : token.attributes) {
            if (!element.hasAttr(attribute.getKey())) {
                element.attr(attribute.getKey(), attribute.getValue());
            }
        }
    }

    /**
     * True only for character tokens made entirely of space, tab, newline, form feed or carriage
     * return; empty data counts as whitespace.
     */
    static boolean isWhitespace(Token token) {
        if (token.type != Token.CHARACTER) {
            return false;
        }
        String data = ((CharacterToken) token).data;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\f' && c != '\r') {
                return false;
            }
        }
        return true;
    }
}
