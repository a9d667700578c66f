/*
 * A single playable playlist: its config request, metadata, the media items to choose from, and
 * the items and sub-playlists to ignore. The first media item decides the playback type and the
 * request to play, and the URL shown to users falls back to the tallest item when none is set.
 * describe renders a nested text dump of every field. GenericPlayListBuilder fills it, checking
 * that mediaItems is non-empty and of a single type, and sorting it tallest first.
 */
package media;

import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.util3.CommonUtils;

import text.Strings;

import flags.IntFlags;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GenericPlayList {
    public String attachedDataId;
    public http.Request configRequest;
    public String title;
    public String displayUrl;
    public http.Request thumbnailRequest;
    /**
     * Expected non-empty, since the getters below read element 0 without checking.
     */
    public ArrayList<GenericMediaItem> mediaItems;
    public List mediaItemsToIgnore;
    public List playListsToIgnore;

    /**
     * Returns displayUrl when CommonUtils.isNotEmpty accepts it; otherwise returns the URL of the
     * tallest media item.
     */
    public final String getDisplayUrl() {
        String str = this.displayUrl;
        if (!CommonUtils.isNotEmpty(str)) {
            ArrayList arrayList = this.mediaItems;
            GenericMediaItem genericMediaItem = (GenericMediaItem) arrayList.get(0);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                GenericMediaItem genericMediaItem2 = (GenericMediaItem) it.next();
                // Items without a height rank as Integer.MIN_VALUE, so any item with a height
                // beats them.
                int intValue = genericMediaItem2.hasHeight() ? genericMediaItem2.height.intValue() : Integer.MIN_VALUE;
                int intValue2 = genericMediaItem.hasHeight() ? genericMediaItem.height.intValue() : Integer.MIN_VALUE;
                // Strict comparison keeps the earliest item on ties; heights null, 720, 1080 pick
                // the 1080 item.
                if (intValue > intValue2) {
                    genericMediaItem = genericMediaItem2;
                }
            }

            str = genericMediaItem.mediaRequest.url;
        }

        return str;
    }

    public final GenericMediaItem getFirstMediaItem() { return (GenericMediaItem) this.mediaItems.get(0); }

    /**
     * File playlists (type 1) are played through a request rewritten to an internal host; the
     * other types use the first item's request unchanged.
     */
    public final http.Request getPlaybackRequest() {
        http.Request create;
        if (getPlaybackType() == 1) {
            try {
                URL url = new URL(getFirstMediaItem().mediaRequest.url);
                // Keeps protocol, port, path and query but replaces the host; host a.b.c becomes
                // internal_a_b_c. The original request is passed as the second argument.
                create = new http.Request(AbstractEncoder.buildUrl(url.getProtocol(), url.getPort(), "internal_" + url.getHost().replace('.', '_'), url.getPath(), url.getQuery()), getFirstMediaItem().mediaRequest);
            } catch (MalformedURLException e) {
                AnalyticsReporter.logError(e);
                String str = getFirstMediaItem().mediaRequest.url;
                // When the URL cannot be parsed, the error is logged and the host becomes
                // "internal_" plus the hash code of the whole URL string, passed through
                // ensureScheme.
                create = new http.Request(AbstractEncoder.ensureScheme("internal_" + getFirstMediaItem().mediaRequest.url.hashCode()));
            }
        } else {
            create = getFirstMediaItem().mediaRequest;
        }
        return create;
    }

    /**
     * Maps the IntFlags.ordinal result for the first item's mediaType: 0 gives 1, 1 gives 2 and 2
     * gives 3; anything else throws IncompatibleClassChangeError.
     */
    public final int getPlaybackType() {
        switch (IntFlags.ordinal(getFirstMediaItem().mediaType)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    /**
     * Header and closing brace use level, fields use level + 2, and nested items and ignored
     * playlists are described at level + 4.
     */
    public final String describe(int level) {
        String createSpaces = CommonUtils.createSpaces(level);
        String createSpaces2 = CommonUtils.createSpaces(level + 2);
        int i = level + 4;
        StringBuilder sb = new StringBuilder();
        sb.append(createSpaces);
        sb.append("GenericPlayList: {\n");
        sb.append(createSpaces2);
        sb.append("configRequest: ");
        // configRequest is dereferenced, so it must be non-null; the other text fields may be
        // null.
        Strings.appendAll(sb, this.configRequest.url, "\n", createSpaces2, "attachedDataId: ");
        Strings.appendAll(sb, this.attachedDataId, "\n", createSpaces2, "title: ");
        Strings.appendAll(sb, this.title, "\n", createSpaces2, "displayUrl: ");
        Strings.appendAll(sb, this.displayUrl, "\n", createSpaces2, "thumbnailRequest: ");
        http.Request request = this.thumbnailRequest;
        // A missing thumbnail prints as null rather than throwing.
        Strings.appendAll(sb, request != null ? request.url : "null", "\n", createSpaces2, "mediaItems: {");
        sb.append(this.mediaItems.size() > 0 ? "\n" : "");
        Iterator it = this.mediaItems.iterator();
        while (it.hasNext()) {
            GenericMediaItem genericMediaItem = (GenericMediaItem) it.next();
            sb.append(genericMediaItem.describe(i));
            sb.append("\n");
        }
        // Each of the three blocks collapses to "{}" when its list is empty, and indents its
        // closing brace only when entries were printed.
        sb.append(this.mediaItems.size() > 0 ? createSpaces2 : "").append("}\n").append(createSpaces2).append("mediaItemsToIgnore: {").append(this.mediaItemsToIgnore.size() > 0 ? "\n" : "");
        Iterator it2 = this.mediaItemsToIgnore.iterator();
        while (it2.hasNext()) {
            GenericMediaItem genericMediaItem2 = (GenericMediaItem) it2.next();
            sb.append(genericMediaItem2.describe(i));
            sb.append("\n");
        }
        sb.append(this.mediaItemsToIgnore.size() > 0 ? createSpaces2 : "").append("}\n").append(createSpaces2).append("playListsToIgnore: {").append(this.playListsToIgnore.size() > 0 ? "\n" : "");
        Iterator it3 = this.playListsToIgnore.iterator();
        while (it3.hasNext()) {
            IgnoredPlayList ignoredPlayList = (IgnoredPlayList) it3.next();
            sb.append(ignoredPlayList.describe(i));
            sb.append("\n");
        }
        sb.append(this.playListsToIgnore.size() > 0 ? createSpaces2 : "").append("}\n");
        sb.append(createSpaces).append("}");
        return sb.toString();
    }

    @Override public final String toString() { return describe(0); }
}
