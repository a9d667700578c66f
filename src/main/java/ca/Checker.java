package ca;

import org.json.JSONException;
import org.json.JSONObject;

import app.sources.SourceParser;
import app.task.MultiTaskHandler;
import pairs.SourceGroup;

/**
 * Reads the two source lists of a player JSON that keeps them at its top level (StreamResolver
 * type 0): the progressive files and the HLS streams, each as the entries with a known height and
 * the other entries, as SourceParser reads them.
 */
public abstract class Checker {

    /** The progressive (mp4) files. */
    public static SourceGroup primarySources(String url, JSONObject root) throws JSONException {
        return SourceParser.parseMergedSources(url, root, new MultiTaskHandler(4));
    }

    /** The HLS streams. */
    public static SourceGroup secondarySources(String url, JSONObject root) throws JSONException {
        return SourceParser.parseMergedSources(url, root, new MultiTaskHandler(5));
    }
}
