package social;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.AbstractEncoder;
import app.download5.FileNames;
import app.util3.t1_2;
import http.Request;
import media.GenericMediaItem;
import media.GenericMultiPlayList;
import media.GenericPlayList;
import media.GenericPlayListBuilder;
import app.quality.QualityUtils;

/**
 * Turns one item of an Instagram media response (c_2.Q) into playlists: one playlist per video of
 * the item, the item itself or each video of its "carousel_media". A video's files are its
 * "video_versions" with their heights; its thumbnail is the first candidate of
 * "image_versions2"; the title is the item's caption, else "video".
 */
public final class InstagramItemParser {

    private InstagramItemParser() {
    }

    /** Fails with JSONException when the item holds no video. */
    public static GenericMultiPlayList parseItem(String url, JSONObject item) throws JSONException {
        String title = "video";
        JSONObject caption = item.optJSONObject("caption");
        if (caption != null && t1_2.P(caption.optString("text", ""))) {
            title = FileNames.sanitizeFileName(caption.getString("text"));
        }
        ArrayList<JSONObject> videos = new ArrayList<>(4);
        JSONArray carousel = item.optJSONArray("carousel_media");
        if (carousel != null) {
            for (int i = 0; i < carousel.length(); i++) {
                JSONObject media = carousel.getJSONObject(i);
                if (media.has("video_versions")) {
                    videos.add(media);
                }
            }
        } else if (item.has("video_versions")) {
            videos.add(item);
        }
        if (videos.isEmpty()) {
            throw new JSONException("No video in item");
        }
        Map headers = QualityUtils.headersFor(url);
        List<GenericPlayList> playlists = new ArrayList<>(videos.size());
        for (JSONObject video : videos) {
            JSONArray versions = video.getJSONArray("video_versions");
            ArrayList<GenericMediaItem> files = new ArrayList<>(versions.length());
            for (int i = 0; i < versions.length(); i++) {
                JSONObject version = versions.getJSONObject(i);
                Request request = new Request(AbstractEncoder.resolveUrl(url, version.getString("url")), headers);
                files.add(GenericMediaItem.fileWithHeight(request, version.getInt("height")));
            }
            GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
            builder.attachedDataId = video.optString("code", item.optString("code", null));
            builder.title = title;
            builder.mediaItems = files;
            builder.thumbnailRequest = thumbnailOf(url, video, headers);
            playlists.add(builder.build());
        }
        GenericMultiPlayList result = new GenericMultiPlayList();
        result.configRequest = new Request(url);
        result.playListId = item.optString("code", null);
        result.playlists = playlists;
        return result;
    }

    /** The first image candidate of the video, or null when it has none. */
    private static Request thumbnailOf(String url, JSONObject video, Map headers) throws JSONException {
        JSONObject images = video.optJSONObject("image_versions2");
        JSONArray candidates = images != null ? images.optJSONArray("candidates") : null;
        if (candidates == null || candidates.length() == 0) {
            return null;
        }
        return new Request(AbstractEncoder.resolveUrl(url, candidates.getJSONObject(0).getString("url")), headers);
    }
}
