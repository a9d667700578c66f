package prostatus;

import android.net.Uri;

import java.util.Locale;

import pro.ProStatus;

/**
 * Recognises the result pages of one web search engine, so that search pages are told apart
 * from the pages a user visits. kind picks the engine and with it the query parameter of its
 * result URLs: 0 Google, 2 Bing, 3 DuckDuckGo and 4 Ask use "q", 1 Baidu "word", 5 Yahoo "p", 6
 * Yandex "text".
 */
public final class StatusEntry {
    public final ProStatus owner;
    public final int kind;

    public StatusEntry(ProStatus owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Whether url is a result page of this entry's engine: its host and result path, with the
     * query parameter present.
     */
    public boolean matches(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (path == null) {
            path = "";
        }
        switch (kind) {
            case 0:
                return (host.startsWith("google.") || host.contains(".google.")) && path.startsWith("/search") && hasParameter(uri, "q");
            case 1:
                return isHost(host, "baidu.com") && path.startsWith("/s") && (hasParameter(uri, "word") || hasParameter(uri, "wd"));
            case 2:
                return isHost(host, "bing.com") && path.startsWith("/search") && hasParameter(uri, "q");
            case 3:
                return isHost(host, "duckduckgo.com") && hasParameter(uri, "q");
            case 4:
                return isHost(host, "ask.com") && path.startsWith("/web") && hasParameter(uri, "q");
            case 5:
                return isHost(host, "search.yahoo.com") && path.startsWith("/search") && hasParameter(uri, "p");
            default:
                return (host.startsWith("yandex.") || host.contains(".yandex.")) && path.startsWith("/search") && hasParameter(uri, "text");
        }
    }

    private static boolean isHost(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static boolean hasParameter(Uri uri, String name) {
        try {
            return uri.getQueryParameter(name) != null;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }
}
