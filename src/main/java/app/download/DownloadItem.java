/*
 * Holds one link offered for download: its request, file name, an optional parsed playlist or
 * manifest in source, and flags for live streams and downloadability. The source predicates
 * classify the item by the runtime type of source, and the documented aliases name those same
 * checks by the dialog they lead to. Equality compares most fields, while the hash uses only the
 * request.
 */
package app.download;

import android.graphics.drawable.Drawable;

import app.data.NamePair;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import java.util.Objects;
import http.Request;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.MasterPlaylist;
import app.util3.CommonUtils;
import media.TitledList;

public final class DownloadItem {
    public String name;
    public Request url;
    public Object source;
    /**
     * Null means undetermined; isNotDynamic treats null as false, so only an explicit TRUE makes
     * the item dynamic.
     */
    public Boolean dynamic;
    public Boolean downloadable;
    public String title;
    /**
     * A negative value means unknown; DownloadItemBuilder starts it at -1, so hasSize stays false
     * until a real length is set.
     */
    public long size;
    public Drawable icon;
    public NamePair headers;

    @Override
    public String toString() {
        // Items with a parsed source report the dynamic flag instead of the byte size; both
        // branches read url.url, so url must be set.
        if (source != null) {
            return "name: " + name + ", url: " + url.url + ", has playlist, dynamic: " + dynamic;
        }
        return "name: " + name + ", url: " + url.url + ", size: " + size;
    }

    public String displayName() {
        // A null or empty title falls back to the raw request URL.
        return CommonUtils.isNotEmpty(title) ? title : url.url;
    }

    public boolean isDynamic() {
        return !isNotDynamic();
    }

    public boolean hasSize() {
        return size >= 0;
    }

    public boolean isNotDynamic() {
        return dynamic == null || !dynamic;
    }

    public boolean isTitledListSource() {
        return source != null && source instanceof TitledList;
    }

    public boolean isMediaSource() {
        return source != null && source instanceof MediaPlaylist;
    }

    public boolean isDescriptorSource() {
        return source != null && source instanceof DashManifest;
    }

    public boolean isSimpleRequestSource() {
        return source != null && source instanceof MasterPlaylist;
    }

    /** A progressive file offered in several qualities (the variant list). */
    public boolean isVariantSource() {
        return isTitledListSource();
    }

    /** An HLS master playlist, whose streams are chosen in the stream dialog. */
    public boolean isMasterSource() {
        return isSimpleRequestSource();
    }

    /** A DASH manifest, whose representations are chosen in the DASH dialog. */
    public boolean isDashSource() {
        return isDescriptorSource();
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DownloadItem that = (DownloadItem) obj;
        // headers and downloadable are not compared, so items differing only there are equal;
        // equal items always have equal url, which keeps them consistent with hashCode.
        return Objects.equals(name, that.name) &&
                Objects.equals(title, that.title) &&
                Objects.equals(url, that.url) &&
                Objects.equals(source, that.source) &&
                Objects.equals(dynamic, that.dynamic) &&
                Long.valueOf(size).equals(that.size) &&
                Objects.equals(icon, that.icon);
    }
}
