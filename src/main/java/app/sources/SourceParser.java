/*
 * Turns the "sources" and "allSources" arrays of a player config into two lists of media items
 * each, then merges the two results list by list. Each array entry becomes a Request built from
 * its resolved "file" URL and the page's headers. task.taskType decides which format is kept: type
 * 4 keeps MP4 files, type 5 HLS playlists, and any other type DASH manifests. The first list of a
 * SourceGroup holds MP4 items with a known height, and every HLS and DASH item; the second holds
 * MP4 items without a usable height.
 */
package app.sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.GenericMediaItem;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import http.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pairs.SourceGroup;
import app.quality.QualityUtils;
import app.task.MultiTaskHandler;
import text.FileNames;

/**
 * Parses the source lists of a player config JSON object into media items.
 */
public final class SourceParser
{
    /**
     * Captures the leading digit run of a quality label, optionally followed by one letter, digit
     * or underscore. For example, "720p" gives 720. find() is used, so digits later in a label, as
     * in "HD 480", also match.
     */
    public static final Pattern heightPattern = Pattern.compile("(\\d+)[\\wp]?", Pattern.CASE_INSENSITIVE);

    /**
     * Parses JSON fragments called 'sources' and 'allSources' contained within
     * player config JS object and merges the results into a single
     * {@link SourceGroup}.
     */
    public static SourceGroup parseMergedSources(String pageUrl, JSONObject playerConfig, MultiTaskHandler task)
            throws JSONException {
        SourceGroup originalSrc = parseSourceList(pageUrl, playerConfig, "sources", task);
        SourceGroup allSrc = parseSourceList(pageUrl, playerConfig, "allSources", task);

        // The first lists of both results are merged with each other, and so are the second lists,
        // so the merged group keeps the same split.
        ArrayList heightList = QualityUtils.mergeLists((List) originalSrc.first,
                (List) allSrc.first);

        ArrayList otherList = QualityUtils.mergeLists((List) originalSrc.second,
                (List) allSrc.second);

        return new SourceGroup(heightList, otherList);
    }

    /**
     * Parses the candidate source list stored under the given key.
     */
    public static SourceGroup parseSourceList(String pageUrl, JSONObject playerConfig, String arrayTag,
            MultiTaskHandler task) throws JSONException
    {
        JSONArray sources = playerConfig.optJSONArray(arrayTag);
        // A missing or empty array yields the shared immutable empty lists, so callers must not
        // add to the lists of such a result.
        if (sources == null || sources.length() == 0)
            return new SourceGroup(Collections.EMPTY_LIST, Collections.EMPTY_LIST);

        ArrayList heightList = new ArrayList<>(8);
        ArrayList otherList  = new ArrayList<>(8);
        SourceGroup result = new SourceGroup(heightList, otherList);

        String url;
        int height;

        // Headers are looked up once per call and shared by every request built in the loop.
        Map knownCookies = QualityUtils.headersFor(pageUrl);
        for (int i = 0, sz = sources.length(); i < sz; ++i)
        {
            // getJSONObject throws JSONException for an element that is not an object, which
            // aborts the whole parse.
            JSONObject entry = sources.getJSONObject(i);

            Request req = new Request(QualityUtils.resolveUrl(pageUrl, "file", entry), knownCookies);
            // The format checks below use the resolved URL held by the request, not the raw "file"
            // value.
            url = req.url;

            switch (task.taskType)
            {
            case 4:
                height = 0;
                // An explicit height wins over the label. A label with no digits, such as "Auto",
                // leaves height 0, and an MP4 entry with that height goes to the second list.
                if (entry.has("height")) {
                    height = entry.getInt("height");
                } else if (entry.has("label")) {
                    Matcher m = heightPattern.matcher(entry.getString("label"));
                    if (m.find() && QualityUtils.isInteger(m.group(1)))
                        height = QualityUtils.parseInt(m.group(1));
                }

                boolean isMp4;
                // An explicit "type" decides first, then "mimeType", and only then the URL's
                // extension.
                if (entry.has("type"))
                    isMp4 = entry.getString("type").equalsIgnoreCase("mp4");
                else if (entry.has("mimeType"))
                    isMp4 = entry.getString("mimeType").equalsIgnoreCase("video/mp4");
                else
                    isMp4 = QualityUtils.hasMp4Extension(url);

                // Entries that are not MP4 are dropped. MP4 entries with a positive height go to
                // the first list, and the rest to the second.
                if (isMp4)
                    if (height > 0)
                        heightList.add(GenericMediaItem.fileWithHeight(req, height));
                    else
                        otherList.add(GenericMediaItem.file(req));
                break;
            case 5:
                boolean isM3u8;
                // An explicit "type" must equal "hls", ignoring case. Without one, the URL's
                // extension must be "m3u8". Matching items always go to the first list.
                if (entry.has("type"))
                    isM3u8 = entry.getString("type").equalsIgnoreCase("hls");
                else {
                    List extensions = QualityUtils.entries;
                    String extension = FileNames.extensionOf(url);
                    FileCategory defaultType = MediaTypeChecker.defaultType;
                    isM3u8 = extension.equalsIgnoreCase("m3u8");
                }

                if (isM3u8)
                    heightList.add(GenericMediaItem.m3u8(req));
                break;
            default:
                // Same rule for DASH: a "type" of "dash", or an "mpd" extension, adds the item to
                // the first list.
                boolean isMpd = false;
                if (entry.has("type"))
                    isMpd = entry.getString("type").equalsIgnoreCase("dash");
                else {
                    List extensions = QualityUtils.entries;
                    String extension = FileNames.extensionOf(url);
                    FileCategory defaultType = MediaTypeChecker.defaultType;
                    isMpd = extension.equalsIgnoreCase("mpd");
                }

                if (isMpd)
                    heightList.add(GenericMediaItem.mpegDash(req));
            }
        }

        return result;
    }
}
