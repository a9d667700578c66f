package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AbstractEncoder;
import http.Request;
import media.GenericMediaItem;
import pairs.SourceGroup;
import app.quality.QualityUtils;

/**
 * Reads the sources of a video page's meta JSON (c_2.R): its "videos" array, each entry with its
 * address under "url" and its quality under "key" ("720p").
 */
public final class MediaHelpers {

    public static final Pattern HEIGHT_PATTERN = Pattern.compile("(\\d+)p", Pattern.CASE_INSENSITIVE);

    private MediaHelpers() {
    }

    /**
     * Entries whose key names a height go to the first list, the others to the second; an
     * address without a scheme ("//host/v.mp4") is resolved against url. No array gives two
     * empty lists.
     */
    public static SourceGroup parseSources(String url, JSONObject meta) throws JSONException {
        return parseSources(url, meta, video -> {
            Matcher matcher = HEIGHT_PATTERN.matcher(video.optString("key", ""));
            return matcher.find() ? Integer.valueOf(matcher.group(1)) : null;
        });
    }

    /**
     * The files of meta's "videos" array: those heightOf gives a height go to the first list with
     * it, the others to the second. No array gives two empty lists.
     */
    public static SourceGroup parseSources(String url, JSONObject meta, Function<JSONObject, Integer> heightOf) throws JSONException {
        JSONArray videos = meta.optJSONArray("videos");
        if (videos == null || videos.length() == 0) {
            return new SourceGroup(Collections.emptyList(), Collections.emptyList());
        }
        ArrayList withHeight = new ArrayList(8);
        ArrayList others = new ArrayList(8);
        Map headers = QualityUtils.headersFor(url);
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            String address = video.optString("url", "");
            if (address.isEmpty()) {
                continue;
            }
            Request request = new Request(AbstractEncoder.resolveUrl(url, address), headers);
            Integer height = heightOf.apply(video);
            if (height != null) {
                withHeight.add(GenericMediaItem.fileWithHeight(request, height));
            } else {
                others.add(GenericMediaItem.file(request));
            }
        }
        return new SourceGroup(withHeight, others);
    }
}
