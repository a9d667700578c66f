/*
 * Builds the fixed list of thirteen URL processors exposed as extractors. It mixes
 * UrlTransformRule kinds with the dedicated rule classes. The array order is kept in the list, so
 * anything walking extractors sees the rules in this sequence.
 */
package app.fetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.util3.CommonUtils;
import urlproc.UrlProcessor;

public abstract class RuleRegistry extends CommonUtils {

    public static final List<UrlProcessor> extractors;

    static {
        UrlProcessor[] rules = {
            new UrlTransformRule(4),    // _HLS_ query params
            new UrlTransformRule(1),    // Instagram post
            new UrlTransformRule(2),    // Instagram graphql query
            new InstagramCdnRule(),     // cdninstagram.com
            new AkamaizedMasterRule(),  // akamaized.net master.json
            new VimeoCdnRule(),         // vimeocdn.com master.json
            new UrlTransformRule(0),    // bfzycdn.com video
            new PornTrexRule(),
            new IxsaViaRule(),
            new UrlTransformRule(5),    // PlayerConfigMatcher
            new UrlTransformRule(7),    // akamai-video-content.com Accept-Language
            new UrlTransformRule(3),    // tnmr.org Accept-Language
            new UrlTransformRule(6)     // storage.bunnycdn.com Referer removal
        };
        ArrayList list = new ArrayList<>(13);
        // The bound 13 must equal the array length. A null entry stops class loading with
        // NullPointerException from requireNonNull.
        for (int i = 0; i < 13; i++) {
            UrlProcessor rule = rules[i];
            Objects.requireNonNull(rule);
            list.add(rule);
        }
        // Unmodifiable, so callers cannot change the shared static list.
        extractors = Collections.unmodifiableList(list);
    }
}
