package g0;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.task.MultiTaskHandler;
import app.quality.QualityUtils;

/**
 * Reads the source lists of an embed player's JSON (c_2.V): under "u" (the single files) and
 * "ua" (the files by quality) it keeps one object per type ("mp4", "timeline", "hls"), either an
 * entry itself ({"url": ...}) or entries keyed by quality. The helper instance is the owner the
 * item builders are created with.
 */
public final class p_2 {

    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    /**
     * The items of the given type under key, each built by builder from its entry; a missing key
     * or type gives an empty list. Throws JSONException when an entry lacks what its builder reads
     * (the mp4 builder reads meta.h).
     */
    public static List L(String url, JSONObject json, String key, String type, MultiTaskHandler builder)
            throws JSONException {
        JSONObject group = json.optJSONObject(key);
        JSONObject sources = group != null ? group.optJSONObject(type) : null;
        if (sources == null) {
            return Collections.emptyList();
        }
        Map headers = QualityUtils.headersFor(url);
        ArrayList items = new ArrayList(8);
        if (sources.has("url")) {
            items.add(builder.buildResult(headers, sources, url));
            return items;
        }
        for (Iterator<String> qualities = sources.keys(); qualities.hasNext(); ) {
            JSONObject entry = sources.optJSONObject(qualities.next());
            if (entry != null && entry.has("url")) {
                items.add(builder.buildResult(headers, entry, url));
            }
        }
        return items;
    }
}
