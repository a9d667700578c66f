package app.html;

import app.markup.HtmlParser;

import org.jsoup.nodes.Document;

/**
 * The document a parse builds: a jsoup Document that also remembers the parser that built it.
 */
public class HtmlDocument extends Document {
    public HtmlParser parser;

    public HtmlDocument(String baseUri) {
        super(baseUri);
    }
}
