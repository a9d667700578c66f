/*
 * Turns a JSON object holding a data array into two lists of media items, returned together as a
 * SourceGroup. Entries typed mp4 whose label passes the height check go into the first list with
 * their parsed height, and every other entry goes into the second. All requests share one header
 * map derived from the page URL.
 */
package resolver;

import java.util.ArrayList;
import java.util.Map;

import http.Request;
import pairs.SourceGroup;
import app.quality.QualityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SourceParser {

    public static final String ENDPOINT = new String(
            new char[]{'h', 't', 't', 'p', 's', ':', '/', '/', 't', 'h', 'u',
                    'm', 'b', '.', 'f', 'v', 's', '.', 'i', 'o', '/', 'a', 's',
                    's', 'e', 't'});

    public static SourceGroup parseSources(final String pageUrl,
                                                    final JSONObject obj)
            throws JSONException {
        JSONArray data = obj.getJSONArray("data");
        ArrayList mp4List = new ArrayList<>(8);
        ArrayList otherList = new ArrayList<>(8);
        Map headers = QualityUtils.headersFor(pageUrl);
        for (int i = 0; i < data.length(); i++) {
            JSONObject value = data.getJSONObject(i);
            Request request = new Request(
                    QualityUtils.resolveUrl(pageUrl, "file", value),
                    headers);
            String label = value.has("label") ? value.getString("label") : "";
            // Type is compared ignoring case, so MP4 also counts, and an entry with no type key
            // always goes to the second list.
            if (value.has("type") && value.getString("type").equalsIgnoreCase("mp4")
                    && QualityUtils.isHeightLabel(label)) {
                mp4List.add(media.GenericMediaItem.fileWithHeight(request,
                        QualityUtils.parseHeight(label)));
            } else {
                otherList.add(media.GenericMediaItem.file(request));
            }
        }
        return new SourceGroup(mp4List, otherList);
    }

}
