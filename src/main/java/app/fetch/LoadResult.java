/*
 * Carries the url strings one fetch produced, with a SourceType mode and a boolean flag;
 * normalizeUrls replaces the set with its RuleChain.applyRulesToString rewrite.
 */
package app.fetch;

import java.util.HashSet;
import java.util.Iterator;

public final class LoadResult {
    public HashSet urls;
    public final boolean fromCache;
    public final SourceType mode;

    public LoadResult(SourceType mode, boolean resultMode, HashSet cleaned) {
        this.mode = mode;
        this.fromCache = resultMode;
        this.urls = cleaned;
    }

    public final void normalizeUrls() {
        // Urls that rewrite to the same string merge, so the set can shrink.
        HashSet transformed = new HashSet(this.urls.size());
        Iterator iterator = this.urls.iterator();

        while (iterator.hasNext()) {
            String old = (String) iterator.next();
            transformed.add(RuleChain.applyRulesToString(old));
        }

        this.urls = transformed;
    }
}
