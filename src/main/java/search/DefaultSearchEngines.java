/*
 * Holds one shared TaggedWrapper around a ProStatus built with 21, created when the class loads.
 */
package search;

import pro.ProStatus;
import app.ui.TaggedWrapper;

public abstract class DefaultSearchEngines {

    public static final TaggedWrapper cache = new TaggedWrapper(new ProStatus(21));
}
