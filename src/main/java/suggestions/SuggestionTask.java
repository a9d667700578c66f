package suggestions;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsReporter;
import app.browser.startpage.UrlTextWatcher;
import app.http.HttpCall;
import app.http.HttpResponse;
import app.network.DefaultHttpCall;
import http.Request;

/**
 * Asks the chosen search engine for search suggestions on the text typed into the URL bar, then
 * shows them above the local matches (watcher.applyFilter) if the text has not changed meanwhile.
 * suggestUrl is the engine's suggestion address, the URL-encoded text is appended to it. format
 * is the answer's shape: 0, 3 and 5 the OpenSearch array ["text", ["suggestion", ...]] (Ask;
 * Google and Bing; Yandex), 1 Baidu's script call with an s:[...] array, 2 DuckDuckGo's array of
 * {"phrase": ...} objects, 4 Yahoo's {"gossip": {"results": [{"key": ...}]}} (or {"r": [{"k":
 * ...}]}). A failed request shows the local matches alone.
 */
public final class SuggestionTask extends AsyncTask<Void, Void, List<String>> {

    public final String query;
    public final UrlTextWatcher watcher;
    public final String suggestUrl;
    public final int format;

    public SuggestionTask(String query, UrlTextWatcher watcher, String suggestUrl, int format) {
        this.query = query;
        this.watcher = watcher;
        this.suggestUrl = suggestUrl;
        this.format = format;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        try {
            HttpCall call = new DefaultHttpCall();
            call.setRequest(new Request(suggestUrl + URLEncoder.encode(query, "UTF-8")));
            HttpResponse response = call.execute();
            try {
                if (response.statusCode() != 200) {
                    return new ArrayList<>();
                }
                return parse(readText(response));
            } finally {
                response.connection.disconnect();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            AnalyticsReporter.logError(e);
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<String> suggestions) {
        // A later keystroke has started its own request; this answer is for old text.
        if (query.equals(watcher.currentText)) {
            watcher.applyFilter(query, suggestions);
        }
    }

    private static String readText(HttpResponse response) throws IOException {
        Charset charset = Charset.forName("UTF-8");
        String contentType = response.connection.getContentType();
        if (contentType != null) {
            int at = contentType.toLowerCase().indexOf("charset=");
            if (at != -1) {
                String name = contentType.substring(at + 8).split(";")[0].trim().replace("\"", "");
                try {
                    charset = Charset.forName(name);
                } catch (RuntimeException unknown) {
                    // Left as UTF-8.
                }
            }
        }
        try (InputStream in = response.body()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), charset);
        }
    }

    /** The suggestions in the answer, in its order, without empty ones. */
    public List<String> parse(String text) throws JSONException {
        ArrayList<String> result = new ArrayList<>();
        switch (format) {
            case 1: {
                int start = text.indexOf("s:[");
                int skip = 2;
                if (start == -1) {
                    start = text.indexOf("\"s\":[");
                    skip = 4;
                }
                if (start == -1) {
                    return result;
                }
                int end = text.indexOf(']', start);
                addAll(result, new JSONArray(text.substring(start + skip, end + 1)));
                return result;
            }
            case 2: {
                JSONArray items = new JSONArray(text);
                for (int i = 0; i < items.length(); i++) {
                    add(result, items.getJSONObject(i).optString("phrase"));
                }
                return result;
            }
            case 4: {
                JSONObject answer = new JSONObject(text);
                JSONObject gossip = answer.optJSONObject("gossip");
                JSONArray items = gossip != null ? gossip.optJSONArray("results") : answer.optJSONArray("r");
                if (items != null) {
                    String key = gossip != null ? "key" : "k";
                    for (int i = 0; i < items.length(); i++) {
                        add(result, items.getJSONObject(i).optString(key));
                    }
                }
                return result;
            }
            default:
                addAll(result, new JSONArray(text).getJSONArray(1));
                return result;
        }
    }

    private static void addAll(List<String> result, JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            add(result, items.getString(i));
        }
    }

    private static void add(List<String> result, String suggestion) {
        if (suggestion != null && !suggestion.isEmpty()) {
            result.add(suggestion);
        }
    }
}
