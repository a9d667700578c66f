/*
 * Turns a JSON page body into a GenericMultiPlayList holding exactly one playlist tied to the page
 * url. The constructor only stores url, body and type, and resolve does all the work. Types 0 to 3
 * each merge two or three parsed source lists through QualityUtils into kept and ignored media
 * items. Any other type builds a single DASH item from a video id. Every branch sets the config
 * request to the page url and leaves playListId null.
 */
package app.browser2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import al.ExtractionException;

import ca.Checker;

import dp.ColorUtils;

import app.task.MultiTaskHandler;

import app.sources.SourceParser;

import http.Request;

import media.GenericMediaItem;
import media.GenericMultiPlayList;
import media.GenericPlayList;
import media.GenericPlayListBuilder;

import app.quality.QualityUtils;

import app.dialog3.DispatchHandler;

import midavel.XPlayerSourceParser;

import androidx.core.util.Pair;

import app.util3.CommonUtils;

import app.dispatch.ConverterDispatcher;

import app.links.FacebookLinks;

import app.download5.FileNames;

public final class StreamResolver {
    /**
     * Raw JSON text; it is parsed afresh on each resolve call.
     */
    public final String body;
    /**
     * Picks the parsing branch in resolve: 0, 1, 2, 3, or anything else for the video id form.
     */
    public final int type;
    /**
     * Page url, used as the config and builder request, as the base for thumbnail and header
     * lookups, and in every ExtractionException.
     */
    public final String url;

    public StreamResolver(String url, String body, int type) {
        this.type = type;
        this.url = url;
        this.body = body;
    }

    // Builds a single-playlist result from the JSON body; `type` selects how
    // the sources, title and thumbnail are read. Any failure is wrapped
    // together with the page url.
    public final GenericMultiPlayList resolve() throws ExtractionException {
        String url = this.url;
        String body = this.body;

        switch (this.type) {
            default: {
                // Video id and video tag source read from the JSON body.
                try {
                    JSONObject root = new JSONObject(body);
                    String videoId = root.getString("videoId");
                    List schemes = FacebookLinks.appSchemes;
                    // The DASH request url is FacebookLinks.debugUrlPrefix followed by the videoId
                    // value from the body.
                    String prompt = FacebookLinks.debugUrlPrefix + videoId;
                    String videoSource = root.getString("videoTagSrc");
                    // The title comes from the videoTagSrc url, so a body without videoTagSrc
                    // fails before any item is built.
                    String videoTitle = QualityUtils.titleFromUrl(videoSource);
                    Request thumbnail = QualityUtils.readImageRequest(url, "thumbnail", root);
                    Request configRequest = new Request(url);
                    GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
                    builder.title = videoTitle;
                    // Only this branch sets displayUrl, to the raw video tag source.
                    builder.displayUrl = videoSource;
                    Map headers = QualityUtils.headersFor(url);
                    // The DASH item is the only kept source; both requests carry headers derived
                    // from the page url.
                    GenericMediaItem facebookSource = GenericMediaItem.mpegDash(new Request(prompt, headers));
                    builder.mediaItems = Arrays.asList(facebookSource);
                    Map fallbackHeaders = QualityUtils.headersFor(url);
                    GenericMediaItem fallbackSource = GenericMediaItem.file(new Request(videoSource, fallbackHeaders));
                    // The plain file behind videoTagSrc is listed as ignored, not as a playable
                    // source.
                    builder.mediaItemsToIgnore = Arrays.asList(fallbackSource);
                    builder.thumbnailRequest = thumbnail;
                    GenericPlayList playlist = builder.build();
                    List<GenericPlayList> playlists = Arrays.asList(playlist);
                    if (playlists == null || playlists.isEmpty()) {
                        throw new RuntimeException("Generic playlists not set");
                    }
                    GenericMultiPlayList multi = new GenericMultiPlayList();
                    multi.configRequest = configRequest;
                    multi.playListId = null;
                    multi.playlists = playlists;
                    return multi;
                } catch (Exception e) {
                    throw new ExtractionException(url, e);
                }
            }

            case 0: {
                // JSON with two source lists.
                try {
                    JSONObject root = new JSONObject(body);
                    Pair inner = QualityUtils.splitSources(
                            url,
                            Checker.primarySources(url, root),
                            Checker.secondarySources(url, root),
                            new ConverterDispatcher(25));
                    // inner.first holds the kept items and inner.second the ignored ones. The title
                    // fallback is the first kept item's url, read before readTitle runs. An empty
                    // kept list therefore fails the whole resolve even when video_title exists.
                    List<GenericMediaItem> mediaItems = (List<GenericMediaItem>) inner.first;
                    String videoTitle = QualityUtils.readTitle(
                            "video_title", mediaItems.get(0).mediaRequest.url, root);
                    // The thumbnail is read from the top-level "image_url" key.
                    Request thumbnail = QualityUtils.readImageRequest(url, "image_url", root);

                    Request configRequest = new Request(url);
                    GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
                    builder.title = videoTitle;
                    builder.mediaItems = mediaItems;
                    builder.mediaItemsToIgnore = (List<GenericMediaItem>) inner.second;
                    builder.thumbnailRequest = thumbnail;
                    GenericPlayList playlist = builder.build();
                    List<GenericPlayList> playlists = Arrays.asList(playlist);
                    if (playlists == null || playlists.isEmpty()) {
                        throw new RuntimeException("Generic playlists not set");
                    }
                    GenericMultiPlayList multi = new GenericMultiPlayList();
                    multi.configRequest = configRequest;
                    multi.playListId = null;
                    multi.playlists = playlists;
                    return multi;
                } catch (Exception e) {
                    throw new ExtractionException(url, e);
                }
            }

            case 1: {
                // JSON with three source lists and a thumbnail nested in stream_data.
                try {
                    JSONObject root = new JSONObject(body);
                    Pair inner = QualityUtils.splitThreeSources(
                            url,
                            ColorUtils.primarySources(url, root),
                            ColorUtils.secondarySources(url, root),
                            ColorUtils.tertiarySources(url, root),
                            new MultiTaskHandler(17));
                    // As in type 0, an empty kept list makes get(0) throw, and the wrapped failure
                    // ends the resolve.
                    List<GenericMediaItem> mediaItems = (List<GenericMediaItem>) inner.first;
                    String videoTitle = QualityUtils.readTitle(
                            "video_title", mediaItems.get(0).mediaRequest.url, root);
                    // The thumbnail lives under stream_data.thumbnail; a body without a
                    // stream_data object throws JSONException and fails the whole resolve.
                    Request thumbnail = QualityUtils.readImageRequest(
                            url, "thumbnail", root.getJSONObject("stream_data"));

                    Request configRequest = new Request(url);
                    GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
                    builder.title = videoTitle;
                    builder.mediaItems = mediaItems;
                    builder.mediaItemsToIgnore = (List<GenericMediaItem>) inner.second;
                    builder.thumbnailRequest = thumbnail;
                    GenericPlayList playlist = builder.build();
                    List<GenericPlayList> playlists = Arrays.asList(playlist);
                    if (playlists == null || playlists.isEmpty()) {
                        throw new RuntimeException("Generic playlists not set");
                    }
                    GenericMultiPlayList multi = new GenericMultiPlayList();
                    multi.configRequest = configRequest;
                    multi.playListId = null;
                    multi.playlists = playlists;
                    return multi;
                } catch (Exception e) {
                    throw new ExtractionException(url, e);
                }
            }

            case 2: {
                // XPlayer JSON with optional videoEntity title and poster thumbnail.
                Object formats = XPlayerSourceParser.containerFormats;
                try {
                    JSONObject root = new JSONObject(body);
                    Pair inner = QualityUtils.splitSources(
                            url,
                            XPlayerSourceParser.parseStandard(url, root),
                            XPlayerSourceParser.parseHls(url, root),
                            new DispatchHandler(18));
                    List<GenericMediaItem> mediaItems = (List<GenericMediaItem>) inner.first;
                    // The fallback title is read before the videoEntity lookup, so an empty kept
                    // list fails the resolve even when a title is present.
                    String fallbackTitle = mediaItems.get(0).mediaRequest.url;
                    String videoTitle;
                    Request thumbnail;
                    // A missing videoEntity or title key falls back to a title built from the
                    // first kept item's url.
                    try {
                        videoTitle = FileNames.cleanFileName(
                                root.getJSONObject("videoEntity").getString("title"));
                    } catch (JSONException ignored) {
                        videoTitle = QualityUtils.titleFromUrl(fallbackTitle);
                    }
                    // The poster url is resolved against the page url; a missing settings or
                    // poster object yields a null thumbnail instead of a failure.
                    try {
                        String thumbUrl = QualityUtils.resolveUrl(
                                url, "url",
                                root.getJSONObject("xplayerPluginSettings")
                                    .getJSONObject("poster"));
                        thumbnail = new Request(thumbUrl, QualityUtils.headersFor(url));
                    } catch (JSONException ignored) {
                        thumbnail = null;
                    }

                    List playlists = QualityUtils.qualities;
                    Request configRequest = new Request(url);
                    GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
                    builder.title = videoTitle;
                    builder.mediaItems = mediaItems;
                    builder.mediaItemsToIgnore = (List<GenericMediaItem>) inner.second;
                    builder.thumbnailRequest = thumbnail;
                    GenericPlayList playlist = builder.build();
                    List<GenericPlayList> playlistsList = Arrays.asList(playlist);
                    if (playlistsList == null || playlistsList.isEmpty()) {
                        throw new RuntimeException("Generic playlists not set");
                    }
                    GenericMultiPlayList multi = new GenericMultiPlayList();
                    multi.configRequest = configRequest;
                    multi.playListId = null;
                    multi.playlists = playlistsList;
                    return multi;
                } catch (Exception e) {
                    throw new ExtractionException(url, e);
                }
            }

            case 3: {
                // Three source lists read by SourceParser, title defaults to "video".
                SourceParser parser = new SourceParser();
                try {
                    JSONObject root = new JSONObject(body);
                    // The three lists come from the same parser wrapped in MultiTaskHandler
                    // instances built with codes 4, 5 and 6, and then merged like the other
                    // three-list branch.
                    Pair inner = QualityUtils.splitThreeSources(
                            url,
                            SourceParser.parseMergedSources(url, root,
                                    new MultiTaskHandler(parser, 4)),
                            SourceParser.parseMergedSources(url, root,
                                    new MultiTaskHandler(parser, 5)),
                            SourceParser.parseMergedSources(url, root,
                                    new MultiTaskHandler(parser, 6)),
                            new MultiTaskHandler(3));
                    // optString returns "" for a missing key, so a body without "title" gets the
                    // name "video"; no item url is read, so an empty kept list does not fail here.
                    String jsonTitle = root.optString("title");
                    String videoTitle = CommonUtils.isNotEmpty(jsonTitle)
                            ? FileNames.cleanFileName(jsonTitle)
                            : "video";
                    // The thumbnail is read from the "image" key.
                    Request thumbnail = QualityUtils.readImageRequest(url, "image", root);
                    Request configRequest = new Request(url);
                    GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
                    builder.title = videoTitle;
                    builder.mediaItems = (List<GenericMediaItem>) inner.first;
                    builder.mediaItemsToIgnore = (List<GenericMediaItem>) inner.second;
                    builder.thumbnailRequest = thumbnail;
                    List<GenericPlayList> playlists = Arrays.asList(builder.build());
                    if (playlists == null || playlists.isEmpty()) {
                        throw new RuntimeException("Generic playlists not set");
                    }
                    GenericMultiPlayList multi = new GenericMultiPlayList();
                    multi.configRequest = configRequest;
                    multi.playListId = null;
                    multi.playlists = playlists;
                    return multi;
                } catch (Exception e) {
                    throw new ExtractionException(url, e);
                }
            }
        }
    }
}
