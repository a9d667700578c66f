package engines;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.http.HttpClient;

/**
 * One web search engine, by kind (the code the search-engine setting maps to): its search
 * address and query parameter, and the address its suggestions come from (suggestParam, the
 * query is appended). kind 4 Google, 2 Bing, 5 Yahoo, 0 Ask, 3 DuckDuckGo, 6 Yandex, 1 Baidu
 * (SearchEngineProvider; UrlTextWatcher reads the suggestions of kind 3 as DuckDuckGo's phrases).
 * client is the HTTP client the suggestion lookups use.
 */
public final class SearchEngine {
    private static final String[][] ENGINES = {
            // kind: host, search address (query appended), suggestion address (query appended)
            {"ask.com", "https://www.ask.com/web?q=", "https://ss.ask.com/query?li=ff&q="},
            {"baidu.com", "https://m.baidu.com/s?word=", "https://suggestion.baidu.com/su?wd="},
            {"bing.com", "https://www.bing.com/search?q=", "https://api.bing.com/osjson.aspx?query="},
            {"duckduckgo.com", "https://duckduckgo.com/?q=", "https://duckduckgo.com/ac/?q="},
            {"google.", "https://www.google.com/search?q=", "https://suggestqueries.google.com/complete/search?client=firefox&q="},
            {"yahoo.com", "https://search.yahoo.com/search?p=", "https://search.yahoo.com/sugg/gossip/gossip-us-ura/?output=sd1&command="},
            {"yandex.", "https://yandex.com/search/?text=", "https://suggest.yandex.com/suggest-ff.cgi?part="},
    };
    private static final String[] QUERY_PARAMS = {"q", "word", "q", "q", "q", "p", "text"};

    public final HttpClient client;
    public final int kind;
    public final String suggestParam;

    public SearchEngine(HttpClient client, int kind) {
        this.client = client;
        this.kind = kind;
        this.suggestParam = ENGINES[kind][2];
    }

    /** The result page of this engine for query. */
    public String buildSearchUrl(String query) {
        try {
            return ENGINES[kind][1] + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return ENGINES[kind][1] + query;
        }
    }

    /** Whether url is a result page of this engine (its host, carrying the query parameter). */
    public boolean matches(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !host.contains(ENGINES[kind][0])) {
            return false;
        }
        return uri.isHierarchical() && uri.getQueryParameter(QUERY_PARAMS[kind]) != null;
    }
}
