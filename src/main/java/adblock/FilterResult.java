package adblock;

import java.io.Serializable;

/**
 * Why a request was blocked, filled in by the filter that matched: the blocked address, the page
 * it came from, the filter list (title and homepage) and the rule's text. Kept in the blocked
 * page's saved state.
 */
public final class FilterResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String requestUrl;
    public String sourceUrl;
    public String title;
    public String homepage;
    public String ruleText;
}
