package dp;

import org.json.JSONException;
import org.json.JSONObject;

import app.sources.SourceParser;
import app.task.MultiTaskHandler;
import pairs.SourceGroup;

/**
 * Reads the three source lists of a player JSON that keeps its streams in a "stream_data"
 * object: the progressive files, the HLS streams and the DASH streams. Each comes back as the
 * entries with a known height and the other entries, as SourceParser reads them.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The progressive (mp4) files. */
    public static SourceGroup primarySources(String url, JSONObject root) throws JSONException {
        return SourceParser.parseMergedSources(url, root.getJSONObject("stream_data"), new MultiTaskHandler(4));
    }

    /** The HLS streams. */
    public static SourceGroup secondarySources(String url, JSONObject root) throws JSONException {
        return SourceParser.parseMergedSources(url, root.getJSONObject("stream_data"), new MultiTaskHandler(5));
    }

    /** The DASH streams. */
    public static SourceGroup tertiarySources(String url, JSONObject root) throws JSONException {
        return SourceParser.parseMergedSources(url, root.getJSONObject("stream_data"), new MultiTaskHandler(6));
    }
}
