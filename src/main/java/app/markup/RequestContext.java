package app.markup;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Whitespace rules of text extraction from an HTML tree: text inside an element whose tag keeps
 * whitespace (pre, textarea and the like), up to five levels up, is taken as it stands.
 */
public final class RequestContext {

    private RequestContext() {
    }

    /** True when node, or one of its five nearest element ancestors, keeps its whitespace. */
    public static boolean keepsWhitespace(Node node) {
        if (!(node instanceof Element)) {
            return false;
        }
        Element element = (Element) node;
        int level = 0;
        do {
            if (element.tag().preserveWhitespace()) {
                return true;
            }
            element = element.parent();
            level++;
        } while (level < 6 && element != null);
        return false;
    }
}
