/*
 * Turns a page's player JSON into a SourceGroup of media items. parseHls and parseStandard scan
 * each root key that starts with "xplayerSettings" and build one group per key; parseStandard also
 * adds one group from videoControlsBlock. Both pass the list of groups to mergeSources. In each
 * group the first list holds the items the parser ranks first, and the second holds alternates.
 * mergeSources copies one chosen group's first list, picked by host checks against xhcdnHosts and
 * then cdnHosts, and appends every other item as an alternate unless its URL is already in that
 * first list.
 */
package midavel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.AbstractEncoder;

import http.Request;

import app.quality.QualityUtils;

import media.GenericMediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pairs.SourceGroup;


import lists.ListUtils;

public final class XPlayerSourceParser {

    /**
     * Keys tried in this order inside a "standard" object; the first one that holds an array is
     * used.
     */
    public static final List containerFormats;
    /**
     * Single-entry lists built with addAndWrap and used by the host checks below.
     */
    public static final List xhcdnHosts;
    public static final List cdnHosts;

    static {
        Object[] formats = {"mp4", "h264", "h265", "vp9"};
        ArrayList formatList = new ArrayList<>(4);
        Object format;
        for (int i = 0; i < 4; i = ListUtils.addAndAdvance(format, formatList, format, i, 1)) {
            format = formats[i];
        }
        containerFormats = Collections.unmodifiableList(formatList);
        Object[] xhcdn = {"xhcdn.com"};
        ArrayList xhcdnList = new ArrayList<>(1);
        Object xhcdnHost = xhcdn[0];
        xhcdnHosts = lists.ListUtils.addAndWrap(xhcdnHost, xhcdnList, xhcdnHost, xhcdnList);
        Object[] cdn = {"19-18.b.cdn13.com"};
        ArrayList cdnList = new ArrayList<>(1);
        Object cdnHost = cdn[0];
        cdnHosts = lists.ListUtils.addAndWrap(cdnHost, cdnList, cdnHost, cdnList);
    }

    /**
     * Builds one group per settings key, with at most one m3u8 item in its first list and an empty
     * second list. getJSONObject throws JSONException if a settings key lacks a "sources" object,
     * which aborts the whole parse.
     */
    public static SourceGroup parseHls(String pageUrl, JSONObject root) throws JSONException {
        ArrayList streams = new ArrayList(4);
        Iterator settingsKeys = root.keys();
        while (settingsKeys.hasNext()) {
            String key = (String) settingsKeys.next();
            if (key.startsWith("xplayerSettings")) {
                JSONObject sources = root.getJSONObject(key).getJSONObject("sources");
                JSONObject hlsSources = sources.optJSONObject("hls");
                ArrayList hlsSourceList = new ArrayList(8);
                if (hlsSources != null && hlsSources.has("url")) {
                    // The URL is resolved relative to pageUrl from the "url" field, and the
                    // request headers are also derived from pageUrl.
                    String resolved = QualityUtils.resolveUrl(pageUrl, "url", sources.getJSONObject("hls"));
                    hlsSourceList.add(GenericMediaItem.m3u8(new Request(resolved, QualityUtils.headersFor(pageUrl))));
                }
                // Added even when empty, so the merge still gets one group per settings key.
                streams.add(new SourceGroup(hlsSourceList, Collections.emptyList()));
            }
        }
        return mergeSources(streams);
    }

    /**
     * Uses the same key scan as parseHls but reads "standard" format arrays, then appends one more
     * group from videoControlsBlock. The list passed to mergeSources therefore always holds at
     * least one group.
     */
    public static SourceGroup parseStandard(String pageUrl, JSONObject root) throws JSONException {
        ArrayList streams = new ArrayList(4);
        Iterator settingsKeys = root.keys();
        while (settingsKeys.hasNext()) {
            String key = (String) settingsKeys.next();
            if (key.startsWith("xplayerSettings")) {
                JSONObject sources = root.getJSONObject(key).getJSONObject("sources");
                SourceGroup streamGroup;
                if (!sources.has("standard")) {
                    streamGroup = new SourceGroup(Collections.emptyList(), Collections.emptyList());
                } else {
                    JSONObject standard = sources.getJSONObject("standard");
                    JSONArray qualities = null;
                    // With both "h264" and "mp4" present, "mp4" is used because it comes first in
                    // containerFormats; a key whose value is not an array is skipped.
                    Iterator isI = containerFormats.iterator();
                    while (true) {
                        if (!isI.hasNext()) {
                            break;
                        }
                        String key2 = (String) isI.next();
                        if (standard.has(key2)) {
                            JSONArray found = standard.optJSONArray(key2);
                            if (found != null) {
                                qualities = found;
                                break;
                            }
                        }
                    }
                    if (qualities == null) {
                        streamGroup = new SourceGroup(Collections.emptyList(), Collections.emptyList());
                    } else {
                        ArrayList containers = new ArrayList(8);
                        ArrayList legacyStreams = new ArrayList(8);
                        Map headers = QualityUtils.headersFor(pageUrl);
                        // Each entry needs "quality" and "url" strings, or getString throws;
                        // "fallback" is optional.
                        for (int i = 0; i < qualities.length(); i++) {
                            JSONObject q = qualities.getJSONObject(i);
                            String quality = q.getString("quality");
                            Request primary = new Request(AbstractEncoder.resolveUrl(pageUrl, q.getString("url")), headers);
                            Request secondary = q.has("fallback") ? new Request(AbstractEncoder.resolveUrl(pageUrl, q.getString("fallback")), headers) : null;
                            SourceGroup sources2;
                            // When both URLs exist, the branches below decide which request goes
                            // first: first the checks against xhcdnHosts, then the negated checks
                            // against cdnHosts. If none applies, primary stays first.
                            if (secondary == null) {
                                sources2 = new SourceGroup(primary, null);
                            } else {
                                String primaryHost = AbstractEncoder.getUrlHost(primary.url);
                                String secondaryHost = AbstractEncoder.getUrlHost(secondary.url);
                                // Prefer xhcdn hosts, then hosts outside the listed CDN
                                if (android.support.v4.media.session.b_2.L(primaryHost, xhcdnHosts)) {
                                    sources2 = new SourceGroup(primary, secondary);
                                } else if (android.support.v4.media.session.b_2.L(secondaryHost, xhcdnHosts)) {
                                    sources2 = new SourceGroup(secondary, primary);
                                } else if (!android.support.v4.media.session.b_2.L(primaryHost, cdnHosts)) {
                                    sources2 = new SourceGroup(primary, secondary);
                                } else if (!android.support.v4.media.session.b_2.L(secondaryHost, cdnHosts)) {
                                    sources2 = new SourceGroup(secondary, primary);
                                } else {
                                    sources2 = new SourceGroup(primary, secondary);
                                }
                            }
                            // A label that passes isHeightLabel gives the request ordered first a
                            // parsed height and puts it in the first list; the other request
                            // becomes a plain file alternate.
                            boolean isContainer = QualityUtils.isHeightLabel(quality);
                            Request mediaRequest = (Request) sources2.first;
                            Request mediaRequest2 = (Request) sources2.second;
                            if (isContainer) {
                                containers.add(GenericMediaItem.fileWithHeight(mediaRequest, QualityUtils.parseHeight(quality)));
                                if (mediaRequest2 != null) {
                                    legacyStreams.add(GenericMediaItem.file(mediaRequest2));
                                }
                            } else if (quality.equalsIgnoreCase("auto")) {
                                legacyStreams.add(GenericMediaItem.m3u8(mediaRequest));
                                if (mediaRequest2 != null) {
                                    legacyStreams.add(GenericMediaItem.m3u8(mediaRequest2));
                                }
                            } else {
                                legacyStreams.add(GenericMediaItem.file(mediaRequest));
                                if (mediaRequest2 != null) {
                                    legacyStreams.add(GenericMediaItem.file(mediaRequest2));
                                }
                            }
                        }
                        streamGroup = new SourceGroup(containers, legacyStreams);
                    }
                }
                streams.add(streamGroup);
            }
        }
        SourceGroup controls;
        // A missing videoControlsBlock, a missing "sources" inside it or a missing "mp4" inside
        // that each yield an empty group instead of an error.
        if (!root.has("videoControlsBlock")) {
            controls = new SourceGroup(Collections.emptyList(), Collections.emptyList());
        } else {
            JSONObject controlsBlock = root.getJSONObject("videoControlsBlock");
            if (!controlsBlock.has("sources")) {
                controls = new SourceGroup(Collections.emptyList(), Collections.emptyList());
            } else {
                JSONObject sources = controlsBlock.getJSONObject("sources");
                if (!sources.has("mp4")) {
                    controls = new SourceGroup(Collections.emptyList(), Collections.emptyList());
                } else {
                    JSONObject standard = sources.getJSONObject("mp4");
                    ArrayList containers = new ArrayList(8);
                    Map headers = QualityUtils.headersFor(pageUrl);
                    // Here each key is a quality label that maps directly to a URL string; keys
                    // that fail isHeightLabel are ignored.
                    Iterator qualities = standard.keys();
                    while (qualities.hasNext()) {
                        String key = (String) qualities.next();
                        if (QualityUtils.isHeightLabel(key)) {
                            Request mediaRequest = new Request(AbstractEncoder.resolveUrl(pageUrl, standard.getString(key)), headers);
                            containers.add(GenericMediaItem.fileWithHeight(mediaRequest, QualityUtils.parseHeight(key)));
                        }
                    }
                    controls = new SourceGroup(containers, Collections.emptyList());
                }
            }
        }
        streams.add(controls);
        return mergeSources(streams);
    }

    /**
     * Builds a new group and does not change the input groups. The search falls back to the first
     * group, or to an empty group when the list is empty.
     */
    public static SourceGroup mergeSources(ArrayList streams) {
        ArrayList containers = new ArrayList(32);
        ArrayList legacyStreams = new ArrayList(32);
        SourceGroup mergedSources = new SourceGroup(containers, legacyStreams);
        SourceGroup best = null;
        // First choice: a non-empty group whose streams all come from xhcdn hosts
        for (Object stream : streams) {
            SourceGroup sources = (SourceGroup) stream;
            List primary = (List) sources.first;
            // Empty groups are skipped here, so an empty group can only be chosen by the fallback
            // further down.
            if (primary.size() > 0) {
                boolean allXhcdn = true;
                Iterator primaryI = primary.iterator();
                while (primaryI.hasNext()) {
                    if (!android.support.v4.media.session.b_2.L(AbstractEncoder.getUrlHost(((GenericMediaItem) primaryI.next()).mediaRequest.url), xhcdnHosts)) {
                        allXhcdn = false;
                        break;
                    }
                }
                if (allXhcdn) {
                    best = sources;
                    break;
                }
            }
        }
        // Second choice: a non-empty group with no stream from the listed CDN hosts
        if (best == null) {
            Iterator streamsI = streams.iterator();
            while (streamsI.hasNext()) {
                SourceGroup sources2 = (SourceGroup) streamsI.next();
                List primary2 = (List) sources2.first;
                if (primary2.size() > 0) {
                    boolean noCdnHost = true;
                    Iterator primaryI2 = primary2.iterator();
                    while (primaryI2.hasNext()) {
                        if (android.support.v4.media.session.b_2.L(AbstractEncoder.getUrlHost(((GenericMediaItem) primaryI2.next()).mediaRequest.url), cdnHosts)) {
                            noCdnHost = false;
                            break;
                        }
                    }
                    if (noCdnHost) {
                        best = sources2;
                        break;
                    }
                }
            }
        }
        if (best == null) {
            // If every group fails both searches, the first group is used even when its first list
            // is empty.
            if (streams.size() > 0) {
                best = (SourceGroup) streams.get(0);
            } else {
                best = new SourceGroup(Collections.emptyList(), Collections.emptyList());
            }
        }
        ((List) mergedSources.first).addAll((Collection) best.first);
        List mergedSecondary = (List) mergedSources.second;
        List bestPrimary = (List) best.first;
        // The chosen group's own alternates are also filtered against its first list, so no URL
        // ends up in both lists of the result.
        mergedSecondary.addAll(excludeDuplicates((List) best.second, bestPrimary));
        Iterator iStreams = streams.iterator();
        while (iStreams.hasNext()) {
            SourceGroup sources3 = (SourceGroup) iStreams.next();
            // Reference comparison. Every other group contributes its first and second lists as
            // alternates, in the order the groups were built.
            if (sources3 != best) {
                mergedSecondary.addAll(excludeDuplicates((List) sources3.first, bestPrimary));
                mergedSecondary.addAll(excludeDuplicates((List) sources3.second, bestPrimary));
            }
        }
        return mergedSources;
    }

    // Returns the items whose URL does not appear among the existing items
    public static ArrayList excludeDuplicates(List items, List existing) {
        // Compares exact URL strings; each item is checked against every existing item, and
        // duplicates within items itself are kept.
        ArrayList unique = new ArrayList(items.size());
        outer:
        for (Object item : items) {
            GenericMediaItem mediaItem = (GenericMediaItem) item;
            for (Object other : existing) {
                if (mediaItem.mediaRequest.url.equals(((GenericMediaItem) other).mediaRequest.url)) {
                    continue outer;
                }
            }
            unique.add(mediaItem);
        }
        return unique;
    }
}
