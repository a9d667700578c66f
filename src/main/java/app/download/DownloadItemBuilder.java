/*
 * Assembles a DownloadItem in which only the request is required, picks a file name, and fills the
 * dynamic and downloadable flags from the source's type when the caller left them null. A
 * MasterPlaylist source matches none of the derivation branches, so both flags stay null;
 * DownloadTask type 0 fills them later.
 */
package app.download;

import app.data.NamePair;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import app.download5.FileNames;
import http.Request;
import com.iheartradio.m3u8.data.MediaPlaylist;
import app.util3.CommonUtils;

public final class DownloadItemBuilder {
    public String name;
    public Request url;
    public Object source;
    public Boolean dynamic;
    public Boolean downloadable;
    public String title;
    /**
     * Starts at -1 so an unset size reads as unknown through DownloadItem.hasSize.
     */
    public long size = -1;
    public NamePair headers;

    public DownloadItem build() {
        // Check if required attributes were provided
        if (url == null) {
            // The name fallback, display name, toString and hash all read url.
            throw new RuntimeException("Http request not set");
        }

        String name;
        // An empty explicit name counts as unset; the title is used next, or the URL when the
        // title is empty, and turned into a file name.
        if (CommonUtils.isNotEmpty(this.name)) {
            name = this.name;
        } else {
            // Create androidfilename
            String preferredFilename = CommonUtils.isNotEmpty(title) ? title : url.url;
            name = FileNames.fileNameFromSource(preferredFilename);
        }

        DownloadItem item = new DownloadItem();
        item.name = name;
        item.title = title;
        item.url = url;
        item.source = source;
        item.dynamic = dynamic;
        item.downloadable = downloadable;
        item.size = size;
        item.icon = null;
        item.headers = headers;

        // Derive unset flags from the kind of source
        if (dynamic == null) {
            if (source == null) {
                item.dynamic = Boolean.FALSE;
            } else if (item.isTitledListSource()) {
                item.dynamic = Boolean.FALSE;
            } else if (item.isMediaSource()) {
                MediaPlaylist batchRequest = (MediaPlaylist) source;
                // Live only when the playlist has no playlist type and is still ongoing: no type
                // and ongoing gives !(false || false) = true, while any playlist type gives false.
                item.dynamic = !(batchRequest.hasPlaylistType() || !batchRequest.isOngoing());
            } else if (item.isDescriptorSource()) {
                item.dynamic = ((DashManifest) source).dynamic;
            }
        }
        // Checked on the item after copying, so a value set on the builder is kept; items without
        // a source and titled lists default to not downloadable.
        if (item.downloadable == null) {
            if (item.source == null) {
                item.downloadable = Boolean.FALSE;
            } else if (item.isTitledListSource()) {
                item.downloadable = Boolean.FALSE;
            } else if (item.isMediaSource()) {
                item.downloadable = CommonUtils.hasCategorizedItems((MediaPlaylist) source);
            } else if (item.isDescriptorSource()) {
                item.downloadable = com.bumptech.glide.d_2.g0((DashManifest) source);
            }
        }
        return item;
    }

}
