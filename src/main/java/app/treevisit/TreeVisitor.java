package app.treevisit;

import org.jsoup.nodes.Node;

/**
 * Visitor of a depth-first walk over a markup tree (MediaUtils.traverseTree): enter before a
 * node's children, exit after them; depth is the node's distance from the walk's start.
 */
public interface TreeVisitor {
    void enter(Node node, int depth);

    void exit(Node node, int depth);
}
