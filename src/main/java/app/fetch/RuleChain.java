/*
 * Runs a request through a fixed list of four UrlTransformRule instances using
 * CommonUtils.resolveUrlWithHandlers, tagged "j". applyRulesToString wraps a raw URL string in a
 * Request and returns the resulting URL. Callers that hold only strings therefore get the same
 * rewriting.
 */
package app.fetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util3.CommonUtils;
import lists.ListUtils;
import urlproc.UrlProcessor;
import http.Request;

public abstract class RuleChain extends CommonUtils {

    public static String applyRulesToString(String webResourceUrl) {
        final Request web = applyRules(
            new Request(webResourceUrl)
        );
        return web.url;
    }

    public static Request applyRules(Request web) {
        return CommonUtils.resolveUrlWithHandlers(web, "j", rules);
    }

    public static final List<UrlProcessor> rules;

    static {
        // The list keeps the rules in this array's order.
        Object[] chain = {
            new UrlTransformRule(10),   // rumble cdn mp4
            new UrlTransformRule(9),    // rumble live hls
            new UrlTransformRule(8),    // rdtcdn.com hls videos
            new UrlTransformRule(11)    // ypncdn.com hls videos
        };
        ArrayList list = new ArrayList<>(4);
        Object rule;
        // The return value of addAndAdvance becomes the next index, so it must return i + 1 for
        // all four rules to be added once.
        for (int i = 0; i < 4; i = ListUtils.addAndAdvance(rule, list, rule, i, 1)) {
            rule = chain[i];
        }
        rules = Collections.unmodifiableList(list);
    }
}
