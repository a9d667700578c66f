/*
 * An ActionPromptTracker with two public int fields, order and level, which start at zero.
 */
package app.gopro;

import app.prompt.ActionPromptTracker;

public final class SortableOption extends ActionPromptTracker {
    public int order;
    public int level;

    public SortableOption(final String str, final int i) {
        super(str, i);
    }
}
