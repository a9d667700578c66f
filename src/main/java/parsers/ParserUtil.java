package parsers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.core.AbstractEncoder;
import http.Request;
import media.GenericMediaItem;
import pairs.SourceGroup;
import app.quality.QualityUtils;

/**
 * Reads the sources of an embedded video player's metadata (c_2.T): the progressive files of its
 * "videos" array, named by quality, and its HLS stream.
 */
public final class ParserUtil {

    /** Heights of the quality names the player gives its files. */
    public static final Map<String, Integer> QUALITY_HEIGHTS = new HashMap<>();

    static {
        QUALITY_HEIGHTS.put("mobile", 144);
        QUALITY_HEIGHTS.put("lowest", 240);
        QUALITY_HEIGHTS.put("low", 360);
        QUALITY_HEIGHTS.put("sd", 480);
        QUALITY_HEIGHTS.put("hd", 720);
        QUALITY_HEIGHTS.put("full", 1080);
        QUALITY_HEIGHTS.put("quad", 1440);
        QUALITY_HEIGHTS.put("ultra", 2160);
    }

    private ParserUtil() {
    }

    /**
     * The files of the "videos" array: those with a known quality name go to the first list with
     * their height, the others to the second. No array gives two empty lists.
     */
    public static SourceGroup parseVideoSources(String url, JSONObject metadata) throws JSONException {
        return util.MediaHelpers.parseSources(url, metadata, video -> QUALITY_HEIGHTS.get(video.optString("name", "")));
    }

    /** The HLS stream under "hlsManifestUrl" in the first list; none gives two empty lists. */
    public static SourceGroup parseStreamSources(String url, JSONObject metadata) {
        String manifest = metadata.optString("hlsManifestUrl", "");
        if (manifest.isEmpty()) {
            return new SourceGroup(Collections.emptyList(), Collections.emptyList());
        }
        ArrayList streams = new ArrayList(1);
        streams.add(GenericMediaItem.m3u8(new Request(AbstractEncoder.resolveUrl(url, manifest),
                QualityUtils.headersFor(url))));
        return new SourceGroup(streams, Collections.emptyList());
    }
}
