package filters;

import java.util.Locale;

/**
 * One form of filter-list subscribe link: an address starting with prefix (compared without
 * regard to case), such as "abp:subscribe". Its parameters (location, title, requiresLocation,
 * requiresTitle) are read with readValue.
 */
public final class FilterRule {

    public final String prefix;

    public FilterRule(String prefix) {
        this.prefix = prefix;
    }

    public boolean matches(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
    }

    /**
     * The parameter value that starts at start in the (decoded) link: up to the next '&' or the end
     * of the link. A start past the end gives "".
     */
    public static String readValue(int start, String link) {
        if (start >= link.length()) {
            return "";
        }
        int end = link.indexOf('&', start);
        return end == -1 ? link.substring(start) : link.substring(start, end);
    }
}
