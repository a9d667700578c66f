package app.markup;

import java.util.ArrayList;

import app.parser.HtmlTreeBuilder;
import app.parser.ParseErrorList;

/**
 * Ties a tree builder to the list its parse errors go to. Errors are not tracked unless a list
 * with room is set.
 */
public class HtmlParser {
    public final HtmlTreeBuilder treeBuilder;
    public ArrayList<String> errors = ParseErrorList.noTracking();

    public HtmlParser(HtmlTreeBuilder treeBuilder) {
        this.treeBuilder = treeBuilder;
    }
}
