package app.quality;

import android.webkit.CookieManager;

import androidx.core.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.AnalyticsReporter;
import app.download5.FileNames;
import factory.RequestFactory;
import http.Request;
import media.GenericMediaItem;
import pairs.SourceGroup;

/**
 * Helpers of the site parsers that read a player's JSON: addresses resolved against the page,
 * the headers a page's media is fetched with, quality labels, titles and thumbnails, and the split
 * of the found sources into those offered directly and those to be resolved first.
 */
public abstract class QualityUtils {
    /** The adaptive-stream extensions the source parsers tell apart by address. */
    public static final List<String> entries = Collections.unmodifiableList(Arrays.asList("m3u8", "mpd"));

    /** The usual quality labels, highest first. */
    public static final List<String> qualities = Collections.unmodifiableList(
            Arrays.asList("2160p", "1440p", "1080p", "720p", "480p", "360p", "240p", "144p"));

    private static final Pattern HEIGHT_LABEL = Pattern.compile("^\\s*(\\d+)\\s*[pP]?\\s*$");

    /** The string under key in json, resolved against the page address (absolute stays absolute). */
    public static String resolveUrl(String pageUrl, String key, JSONObject json) throws JSONException {
        String value = json.getString(key);
        try {
            return new URL(new URL(pageUrl), value).toString();
        } catch (MalformedURLException e) {
            return value;
        }
    }

    /** The page as Referer, and the page's cookies when the browser holds any. */
    public static Map<String, String> headersFor(String pageUrl) {
        HashMap<String, String> headers = new HashMap<>(4);
        headers.put("Referer", pageUrl);
        try {
            String cookies = CookieManager.getInstance().getCookie(pageUrl);
            if (cookies != null && !cookies.isEmpty()) {
                headers.put("Cookie", cookies);
            }
        } catch (RuntimeException e) {
            // No WebView on this device or process: the media is fetched without cookies.
            AnalyticsReporter.logError(e);
        }
        return headers;
    }

    /** "720", "720p" or "720P". */
    public static boolean isHeightLabel(String label) {
        return label != null && HEIGHT_LABEL.matcher(label).matches();
    }

    /** The number of a height label ("720p" gives 720); -1 when there is none. */
    public static int parseHeight(String label) {
        if (label == null) {
            return -1;
        }
        Matcher matcher = HEIGHT_LABEL.matcher(label);
        return matcher.matches() ? parseInt(matcher.group(1)) : -1;
    }

    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return text.length() < 10;
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text);
    }

    /** The address's path ends in .mp4 (query and fragment ignored). */
    public static boolean hasMp4Extension(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        return path.toLowerCase().endsWith(".mp4");
    }

    /** A file name made from the address, for when the page gives no title. */
    public static String titleFromUrl(String url) {
        return FileNames.fileNameFromSource(url);
    }

    /** The cleaned string under key; a title made from fallbackUrl when it is missing or empty. */
    public static String readTitle(String key, String fallbackUrl, JSONObject json) {
        String title = json.optString(key, "");
        return title.trim().isEmpty() ? titleFromUrl(fallbackUrl) : FileNames.cleanFileName(title);
    }

    /** The image address under key as a request with the page's headers; null when missing. */
    public static Request readImageRequest(String pageUrl, String key, JSONObject json) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        try {
            return new Request(resolveUrl(pageUrl, key, json), headersFor(pageUrl));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Both lists in order, each item once. */
    public static ArrayList mergeLists(List first, List second) {
        ArrayList merged = new ArrayList(first.size() + second.size());
        HashSet seen = new HashSet();
        for (Object item : first) {
            if (seen.add(keyOf(item))) {
                merged.add(item);
            }
        }
        for (Object item : second) {
            if (seen.add(keyOf(item))) {
                merged.add(item);
            }
        }
        return merged;
    }

    private static Object keyOf(Object item) {
        return item instanceof GenericMediaItem ? ((GenericMediaItem) item).mediaRequest.url : item;
    }

    /**
     * The items offered directly (first): those with a known quality, adaptive streams (which
     * carry their qualities inside) included, highest first; and those to be resolved before they
     * can be offered (second): progressive files without a known height. Each address appears
     * once; requests get the page's headers through factory when they have none.
     */
    public static Pair splitSources(String pageUrl, SourceGroup progressive, SourceGroup streams, RequestFactory factory) {
        return split(pageUrl, factory, progressive, streams);
    }

    /** The same split over three source groups (progressive, HLS, DASH). */
    public static Pair splitThreeSources(String pageUrl, SourceGroup progressive, SourceGroup hls, SourceGroup dash, RequestFactory factory) {
        return split(pageUrl, factory, progressive, hls, dash);
    }

    private static Pair split(String pageUrl, RequestFactory factory, SourceGroup... groups) {
        ArrayList kept = new ArrayList();
        ArrayList ignored = new ArrayList();
        HashSet seen = new HashSet();
        for (SourceGroup group : groups) {
            for (Object item : (List) group.first) {
                if (seen.add(keyOf(item))) {
                    kept.add(withHeaders(pageUrl, factory, (GenericMediaItem) item));
                }
            }
        }
        for (SourceGroup group : groups) {
            for (Object item : (List) group.second) {
                if (seen.add(keyOf(item))) {
                    ignored.add(withHeaders(pageUrl, factory, (GenericMediaItem) item));
                }
            }
        }
        Collections.sort(kept, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                Integer x = ((GenericMediaItem) a).height;
                Integer y = ((GenericMediaItem) b).height;
                int hx = x != null ? x : Integer.MAX_VALUE;
                int hy = y != null ? y : Integer.MAX_VALUE;
                return Integer.compare(hy, hx);
            }
        });
        return new Pair(kept, ignored);
    }

    private static GenericMediaItem withHeaders(String pageUrl, RequestFactory factory, GenericMediaItem item) {
        Request request = item.mediaRequest;
        if (request.headers == null || request.headers.isEmpty()) {
            Request rebuilt = factory.create(request.url);
            if (rebuilt.headers == null || rebuilt.headers.isEmpty()) {
                rebuilt = new Request(request.url, headersFor(pageUrl));
            }
            item.mediaRequest = rebuilt;
        }
        return item;
    }
}
